/*
 * A resizable sheet dialog for editing and sending an email held by an EmailComposer draft, with
 * From, To, Subject and Message fields, a "Copy to me" box and a list of attachment rows. The
 * constructor builds the widgets, fills them from the draft and registers a ComposeRefreshListener
 * on the draft's task runner, so later draft changes call refreshAttachments; close removes that
 * listener. Small listener classes call back into package-private members (draft,
 * refreshAttachments, addAttachment, copyFieldsToDraft). Sending, either through the Send Email
 * button or an Options menu action, first copies the field text into the draft.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.meltalor.allocation.EmailComposer;
import com.meltalor.business.settings.PreferenceKey;
import com.meltalor.settings.ClientSettings;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.h.receipt.EmailField;

public class ComposeEmailDialog extends Dialog {
        
    /**
     * Created in createMainArea, so they are null until create() has run in the constructor.
     */
    private Text toField, subjectField, bodyField;
    
    private Link fromLink, attachLink;
    
    private Button copyToMeButton;
    
    /**
     * Package-private so the listener and action classes can reach the draft directly.
     */
    EmailComposer draft;

    /** <p>Each element is <i>{label, attachment row}</i> */
    private Control[][] attachmentRows = new Composite[0][];
    
    public ComposeEmailDialog(Shell parent, EmailComposer _draft) {        
        super(parent);
        Validate.notNull(_draft);
        this.draft = _draft;
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        
        // Builds the shell and calls createDialogArea and createButtonBar, so every widget field
        // is set before the lines below use it.
        create(); // (handle is created)
        
        // Scales the base 480 by 370 size by the screen DPI through SwtUiUtils, so the dialog
        // keeps its size on dense screens.
        Point pixelDpi = getShell().getDisplay().getDPI();
        int width = SwtUiUtils.scaleX(pixelDpi, 480),
                height = SwtUiUtils.scaleY(pixelDpi, 370);
        getShell().setSize(width, height);
        getShell().setImages(parent.getImages());
        setComposeTitle();
                
        toField.setText(draft.getField(EmailField.TO));
        // Needs fromLink and bodyField, which exist only after create().
        refreshAttachments();        
        subjectField.setText(draft.getField(EmailField.SUBJECT));
        bodyField.setText(draft.getField(EmailField.BODY));
                        
        String attachLinkText = draft.createSavePdfAction().getLinkText();
        attachLink.setText("<a>" + attachLinkText + "</a>");
                                
        // From now on any state change reported by the task runner rebuilds the sender text and,
        // if the count changed, the attachment rows.
        draft.getTaskRunner().addListener(new ComposeRefreshListener(this));        
        toField.forceFocus();
    }
    
    /**
     * @see EmailComposer#getAttachments()
     */
    final void refreshAttachments() {
        // First, refresh the 'From:' field.
        String senderText = draft.getSenderName() + LineBreakConstants.SYSTEM_LINE_BREAK;
        // An empty address is left out, so the text is then just the name, a line break and the
        // bracketed link.
        String senderEmail = draft.getSenderAddress();             
        if (senderEmail.isEmpty() == false) senderText += senderEmail + " ";
        senderText += "[<a>" + draft.getSenderActionLabel() + "</a>]";
        fromLink.setText(senderText);
        
        // Attachment rows are only rebuilt when their number changes.
        int numRows = draft.getAttachments().size();
        // Only the count is compared, so rows are not rebuilt when the count stays the same; with
        // 2 rows and 2 attachments nothing below runs.
        if (attachmentRows.length != numRows) {
            // Destroy and recreate every attachment row below the message field.
            Composite main = bodyField.getParent();
            // Preferred height before the rows change; it is compared with the height afterwards
            // to resize the shell.
            int oldTotalSize = main.computeSize(-1, -1).y;
            for (Control[] row : attachmentRows) {
                // Each row holds two controls, the blank label and the icon row, and both must go
                // to keep the two-column grid aligned.
                row[0].dispose(); row[1].dispose();
            }
            attachmentRows = new Control[numRows][];
            for (int attachI = 0; attachI < attachmentRows.length; attachI++) {
                attachmentRows[attachI] = new Control[2];
                // The blank label fills the left label column so the icon row lines up under the
                // fields; new children go after the attach link row.
                attachmentRows[attachI][0] = createLabel(main, "");
                
                Composite attachLinkHost = createAttachmentRow(main,  attachI);
                attachmentRows[attachI][1] = attachLinkHost;
            }
            
            // Adjust the dialog height by the change in preferred size
            int newTotalSize = main.computeSize(-1, -1).y;
            // Lays out the new children; without this the new rows would not be placed.
            main.layout();
            // A positive difference grows the shell and a negative one shrinks it; for example 300
            // before and 340 after adds 40 pixels.
            growShellHeight(newTotalSize - oldTotalSize);
        }
    }

    /**
     * @see #refreshAttachments()
     */
    private void growShellHeight(int byAmount) {
        // getSize returns a new Point, so changing its y and setting it back is needed.
        Point old = getShell().getSize();
        old.y += byAmount;
        getShell().setSize(old);
    }
    
    private Composite createAttachmentRow(Composite parent,
                                          /** 0-based index */
                                          int attachI) {
        // The icon row already holds the paperclip label; the link and the remove toolbar fill its
        // second and third columns.
        Composite attachLinkHost = createIconRow(parent);
        Link fileNameLink = SwtHackUtils.createLinkWithNoFocus(attachLinkHost);
        fileNameLink.setText("<a>" + draft.getAttachments().get(attachI).file.getName() + "</a>");
        // The listener keeps attachI, so it is only right while the list keeps this order and
        // size.
        fileNameLink.addSelectionListener(new AttachmentOpenListener(this, attachI));
                        
        ImageDescriptor removeIconD = SwtUiUtils.iconDescriptor(IconFile.CLOSE);
        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        // Images come from the display's JFace resource manager rather than being created here.
        Image removeIcon = (Image)resources.get(removeIconD);
        ToolBar removeHost = new ToolBar(attachLinkHost, SWT.FLAT);
        ToolItem button = new ToolItem(removeHost, SWT.PUSH);
        button.setImage(removeIcon);
        button.setToolTipText("Remove this attachment");
        button.addSelectionListener(new AttachmentRemoveListener(this, attachI));
        
        return attachLinkHost;
    }
    
    private void setComposeTitle() {
        String title = "Compose Email";
        getShell().setText(title);
    }
    
    /**
     * The task-runner listener is removed only if the shell really closed.
     */
    @Override public boolean close() {        
        boolean closed = super.close();
        if (closed) {
            draft.removeListener();
        }
        return closed;
    }
    
    @Override
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        // Only the OK button is relabelled; Cancel keeps the label the base Dialog gives it.
        if (id == IDialogConstants.OK_ID) {
            return super.createButton(parent, id, "Send Email", defaultButton);
        } else {
            return super.createButton(parent, id, label, defaultButton);
        }
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        Control w = createMainArea(parent);
        w.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Label b = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_NONE);
        b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // applyDialogFont runs first, so the two setFont calls below stay in force for the body
        // and the checkbox.
        applyDialogFont(w);
        
        bodyField.setFont(Fonts.getDefaultFont());
        copyToMeButton.setFont(Fonts.getDefaultFont());
        
        return w;
    } 
                
    /**
     * A two-column grid: each row is a label in the left column and a control in the right one, so
     * every row must add exactly two children.
     */
    protected Control createMainArea(Composite parent) {
        Composite main = new Composite(parent, SWT.NONE);
        GridLayout l = new GridLayout(2, false);
        
        // Mac layout uses wider outer margins; spacing is the same on both platforms.
        if (SwtHackUtils.isMac) {            
            l.marginWidth = 25;
            l.marginHeight = 20;
            l.verticalSpacing = 8;
            l.horizontalSpacing = 5;
        } else {            
            l.marginHeight = 15;
            l.marginWidth = 15;
            l.verticalSpacing = 8;
            l.horizontalSpacing = 5;
        }
        main.setLayout(l);
        
        Label fromLabel = createLabel(main, "From:");
        ((GridData)fromLabel.getLayoutData()).verticalAlignment = SWT.TOP;
        fromLink = SwtHackUtils.createLinkWithNoFocus(main);
        // A line break gives the link two lines of height until refreshAttachments sets the real
        // text.
        fromLink.setText(LineBreakConstants.SYSTEM_LINE_BREAK);
        fromLink.addSelectionListener(new FromLinkListener(this));
        applyGridData(fromLink, SWT.FILL, SWT.TOP, true, false);
      
        createLabel(main, "To:");              
        // A nested grid puts the To field and the checkbox in one right-hand cell; the field grabs
        // the extra width.
        Composite toFieldRow = new Composite(main, SWT.NONE);
        {
            GridLayout tl = new GridLayout(2, false);
            tl.marginWidth = tl.marginHeight = 0;
            toFieldRow.setLayout(tl);
            
            toField = new Text(toFieldRow, SWT.BORDER);
            toField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            
            copyToMeButton = new Button(toFieldRow, SWT.CHECK);
            // Starts from the saved preference, true if none is stored; okPressed writes it back.
            copyToMeButton.setSelection(ClientSettings.getFlag(PreferenceKey.COPY_TO_ME_WHEN_MAIL, true));
            copyToMeButton.setText("Copy to me");
            applyGridData(toFieldRow, SWT.FILL, SWT.CENTER, true, false);
        }
        
        createLabel(main, "Subject:");        
        subjectField = new Text(main, SWT.BORDER);
        applyGridData(subjectField, SWT.FILL, SWT.TOP, true, false);
        
        Label msgLabel = createLabel(main, "Message:");
        ((GridData)msgLabel.getLayoutData()).verticalAlignment = SWT.TOP;
        bodyField =  new Text(main, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        applyGridData(bodyField, SWT.FILL, SWT.FILL, true, true);        
        
        // Empty label fills the left column so the attach link row sits under the message field.
        createLabel(main, "");
        
        Composite attachLinkRow = createIconRow(main);
        attachLink = SwtHackUtils.createLinkWithNoFocus(attachLinkRow);
        attachLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Clicking the attach link runs the draft's save-PDF action through ChangeSenderListener.
        attachLink.addSelectionListener(new ChangeSenderListener(this));
        
        ImageDescriptor descD = SwtUiUtils.iconDescriptor(IconFile.PAPERCLIP_PLUS);
        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        Image ico = (Image)resources.get(descD);
        ToolBar toolbar = new ToolBar(attachLinkRow, SWT.FLAT);
        ToolItem button = new ToolItem(toolbar, SWT.PUSH);
        button.setImage(ico);
        button.setToolTipText("Add an attachment");
        button.addSelectionListener(new AddAttachmentListener(this));
                                
        return main;
    }
    
    /**
     * A three-column grid with the paperclip image in the first column; callers add the other two
     * children.
     */
    private Composite createIconRow(Composite parent) {
        ImageDescriptor iconD = SwtUiUtils.iconDescriptor(IconFile.PAPERCLIP);
        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        Image ico = (Image)resources.get(iconD);
        
        Composite host = new Composite(parent, SWT.NONE);
        GridLayout bl = new GridLayout(3, false);
        bl.marginWidth = bl.marginHeight = 0;
        bl.marginLeft = 5;
        host.setLayout(bl);        
        host.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(host, SWT.NONE).setImage(ico);
        return host;
    }
    
    private GridData applyGridData(Control widget, int hAlign, int vAlign, boolean grabH, boolean grabV) {
        GridData data = new GridData(hAlign, vAlign, grabH, grabV);
        // All right-column controls are indented 5 pixels from their labels.
        data.horizontalIndent = 5;
        widget.setLayoutData(data);
        return data;
    }
    
    private Label createLabel(Composite parent, String text) {
        Label l = new Label(parent, SWT.NONE);
        l.setText(text);
        // Left and centred with no grab; callers change verticalAlignment to TOP beside multi-line
        // controls.
        l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        return l;        
    }
    
    @Override
    protected Control createButtonBar(Composite parent) {
        // Two columns: the Options host on the left grabs spare width, so the standard buttons end
        // up on the right.
        Composite rootButtonBar = new Composite(parent, SWT.NONE);
        GridLayout l = new GridLayout(2, false);
        l.marginWidth = l.marginHeight = 0;
        l.horizontalSpacing = 0;
        if (SwtHackUtils.isMac) {
            l.marginLeft = 8; 
        }        
        rootButtonBar.setLayout(l);
        rootButtonBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        rootButtonBar.setFont(parent.getFont());
        
        Composite optionsHost = createOptionsMenu(rootButtonBar);
        GridData optionsD = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        // Replaces the layout data createOptionsHost set; the indent is 15 in both cases.
        optionsD.horizontalIndent = 15; optionsD.verticalIndent = -1;
        optionsHost.setLayoutData(optionsD);
        
        // The base button bar becomes the second column because it is created after the options
        // host.
        Composite buttonBar = (Composite)super.createButtonBar(rootButtonBar);
        if (SwtHackUtils.isMac) {
            ((GridLayout)buttonBar.getLayout()).marginWidth += 5;
        }
        return rootButtonBar;        
    }
    
    /**
     * On Mac the host is a plain composite; elsewhere it is a flat toolbar with no focus.
     */
    protected Composite createOptionsHost(Composite parent) {        
        if (SwtHackUtils.isMac) {
            Composite host = new Composite(parent, SWT.NONE);
            GridLayout s = new GridLayout(0, false);
            s.marginWidth = 0; s.horizontalSpacing = 10;
            s.marginHeight = 0;
            host.setLayout(s);
            return host;
        } else {
            ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.NO_FOCUS);
            GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            data.horizontalIndent = 15;
            toolBar.setLayoutData(data);
            return toolBar;
        }        
    }
    
    protected Composite createOptionsMenu(Composite parent) {
        Composite optionsHost = createOptionsHost(parent);       
        
        MenuManager optionsButtonActions = new MenuManager();
        // Mac offers two programs, and only the Outlook entry passes true; other platforms get one
        // default-program entry.
        if (SwtHackUtils.isMac) {
            optionsButtonActions.add(createSendAction("Send Using Apple Mail...", false));
            optionsButtonActions.add(createSendAction("Send Using Microsoft Outlook...", true));                        
        } else {
            optionsButtonActions.add(createSendAction("Send Using My Default Email Program...", false));
        }      
        
        MenuUtil.addMenuButton(optionsHost, optionsButtonActions, "Options");
        return optionsHost;
    }
    
    /**
     * Each action copies the fields into the draft and then exports with the outlook flag.
     */
    private Action createSendAction(String title, final boolean outlook) {
        return new SendWithProgramAction(this, title, outlook);        
    }
    
    @Override
    protected void okPressed() {
        ClientSettings.setFlag(PreferenceKey.COPY_TO_ME_WHEN_MAIL, copyToMeButton.getSelection());
        // Must come before send so the draft holds the text currently in the fields.
        copyFieldsToDraft();
        draft.send();
    }
    
    /**
     * Also called by SendWithProgramAction before an export, so both send paths see the same field
     * text.
     */
    final void copyFieldsToDraft() {
        draft.setField(EmailField.TO, toField.getText());
        draft.setField(EmailField.SUBJECT, subjectField.getText());
        draft.setField(EmailField.BODY, bodyField.getText());
        // The Copy to me checkbox state is passed to setIncludePdf.
        draft.setIncludePdf(copyToMeButton.getSelection());
    }
    
    final void addAttachment() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
        dialog.setFileName("");
        dialog.setFilterNames(new String[] { "All Files (*.*)" });
        dialog.setText("Choose Attachment File");
        dialog.setFilterExtensions(new String[] { "*.*" });
        dialog.setFilterPath(SwtUiUtils.attachmentDirectory());
        
        // The return value is not used; the chosen names are read from the dialog below.
        dialog.open();
        
        String[] fileNames = dialog.getFileNames();
        // A cancelled dialog gives no names, and then nothing is added.
        if (fileNames.length == 0) return;
        List<File> all = new ArrayList<File>();
        // Every selected name is resolved against the dialog's directory, since getFileNames gives
        // bare names.
        for (String fileName : fileNames) all.add(new File(dialog.getFilterPath(), fileName));
        // Remembers the folder of the first file as the starting folder for the next chooser.
        SwtUiUtils.setAttachmentDirectory(all.get(0).getParent());
        
        draft.addAttachments(all);
    }   
}
