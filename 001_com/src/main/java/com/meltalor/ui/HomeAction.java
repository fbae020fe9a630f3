package com.meltalor.ui;

import com.meltalor.h.actions.StatefulAction;

class HomeAction extends StatefulAction {
    final MenuItems context;

    HomeAction(MenuItems context, String name, SessionController registry) {
        super(name, registry);
        this.context = context;
    }

    @Override
    protected void execute() {
        // Opens the home menu in the current session.
        context.context.setActiveView(context.context.getHomeMenu());
    }

    @Override
    public String getToolbarText() {
        return "Home";
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return IconFile.MAC_HOME;
    }

    @Override
    public IconFile getIconFor(boolean isDisabled, boolean isLarge) {

        // Large icons differ for disabled and enabled; a small disabled icon is null, and only the
        // small enabled icon is HOME.
        if (isLarge) {
            if (isDisabled)
                return IconFile.HOME_LARGE_DISABLED;
            else
                return IconFile.HOME_LARGE;

        }

        if (isDisabled)
            return null;
        return IconFile.HOME;
    }
}
