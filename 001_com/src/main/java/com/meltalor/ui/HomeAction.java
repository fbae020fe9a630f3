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
    public String getKeyHint() {
        return "Home";
    }

    @Override
    public IconFile getToolbarState() {
        return IconFile.MAC_HOME;
    }

    @Override
    public IconFile getStateFor(boolean isToolbar, boolean isLarge) {

        // Large icons differ for toolbar and menu; a small toolbar icon is null, and only the
        // small menu icon is HOME.
        if (isLarge) {
            if (isToolbar)
                return IconFile.HOME_LARGE_DISABLED;
            else
                return IconFile.HOME_LARGE;

        }

        if (isToolbar)
            return null;
        return IconFile.HOME;
    }
}
