/*
 * Base for toolbar actions that track a page view. attach stores the view, subscribes the state
 * listener to its change notifier, and adds a dispose handler that later unsubscribes it. Each
 * notification then disables the action or calls the subclass's refreshEnabled. attach must run
 * before use, since view is null until then.
 */
package com.meltalor.report.paging;

import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.ui.ImageKey;
import com.meltalor.util.StateListener;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Standard action that enables/disables itself according to the state of a view
 * that is coordinating pages.
 */
public abstract class PageAction extends Action {

    public PageAction(String text, ImageKey image, ImageKey disabledImage,
            ImageKey macImage) {
        super(text);
        setImageDescriptor(MessageDialogs.imageDescriptor(image));
        setDisabledImageDescriptor(MessageDialogs
                .imageDescriptor(disabledImage));
        // On Mac only the Mac image is shown, the text moves to the tooltip and there is no
        // separate disabled image.
        if (SwtHackUtils.isMac) {
            setText(null);
            setImageDescriptor(MessageDialogs.imageDescriptor(macImage));
            setDisabledImageDescriptor(null);
            setToolTipText(text);
        }
        // Stays disabled until an attached view sends its first notification.
        setEnabled(false);
    }

    public PageAction(String text, ImageKey image, ImageKey disabledImage) {
        this(text, image, disabledImage, image);
    }

    PageView view;

    public void attach(final PageView view) {
        this.view = view;
        view.getChangeNotifier().addListener(stateListener);
        view.addDisposeListener(new ActionDisposeHandler(this, view));
    }

    public void attachCanvas(final PageView view) {
        attach(view);
    }

    StateListener stateListener = new ActionStateListener(this);

    protected abstract void refreshEnabled();

    public PageView getView() {
        return view;
    }
}
