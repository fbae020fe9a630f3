package com.meltalor.ui;

class RedoAction extends SelectionAwareAction {

    final MenuItems context;

    RedoAction(MenuItems context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // isOpen comes first because getSelection returns null when no file is open.
        return context.context.isOpen() && getSelection().isReady();
    }

    @Override
    public String getName() {
        // The suffix is read only when enabled, so a null selection is never dereferenced.
        if (!isEnabled())
            return "&Redo";
        return "&Redo " + getSelection().getUserName();
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.REDO;
    }

    @Override
    public int getFlags() {
        return 262233;
    }

    @Override
    public int getEffectiveFlags() {
        return 4325466;
    }

    @Override
    protected void execute2() {
        getSelection().refreshAll();
    }

}
