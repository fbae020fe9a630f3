/*
 * Builds a resizable dialog for entering a VAT adjustment as a grid with one row per VatBox,
 * showing the original value, an adjustment field and the resulting value. For editable boxes,
 * typed text reaches the VatAdjustment model only when a field loses focus, through
 * AdjustmentFocusListener. That listener then calls refreshTexts, which reloads every adjustment
 * and result field from the model. Saving goes through model.save(), and the dialog closes only
 * when that returns true. An Options menu button offers the model's allocate action and a notes
 * editor bound to the model's note.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.VatAdjustment;
import com.meltalor.business.VatBox;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("unchecked")
public class AdjustmentDialog extends BaseTitleDialog {

    /**
     * Supplies every value the grid shows, decides which boxes are editable and receives each
     * committed edit.
     */
    private final VatAdjustment model;
    /**
     * Created in createMainArea before any field is built, because createAmountText paints it onto
     * every field that takes the read-only look.
     */
    private Color readOnlyBackground;
    /**
     * Both maps get one Text for every box, editable or not, so refreshTexts can look up any box;
     * they are filled while createMainArea builds the rows.
     */
    Map<VatBox, Text> adjustmentTexts = new HashMap<>();
    Map<VatBox, Text> resultTexts = new HashMap<>();

    /**
     * The model is validated and stored before create(), because the widgets built during create()
     * read it. The buttons exist only after create(), so they are restyled afterwards. The title
     * reuses the shell text, and the message is the model's save description.
     */
    public AdjustmentDialog(Shell parentShell, VatAdjustment model) {
        super(parentShell);
        Validate.notNull(model);
        this.model = model;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        styleMacButtons();
        getShell().setImages(parentShell.getImages());
        getShell().setText("New VAT Adjustment");
        setTitle(getShell().getText());
        getShell().pack();
        setMessage(model.getSaveDescription());

        refreshTexts();
    }

    private void styleMacButtons() {
        // Only on Mac are the Cancel and OK fonts taken from the registry key, and OK is
        // relabelled "Save".
        if (SwtHackUtils.isMac) {
            var font = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
            getButton(CANCEL).setFont(font);
            getButton(OK).setFont(font);
            getButton(OK).setText("Save");
        }
    }

    @Override
    protected Control createMainArea(Composite parent) {
        // Four columns per row: box label, original value, adjustment and result. The unnamed
        // label fills the first header cell, so the three headers sit over the value columns.
        var viewForm = new Composite(parent, SWT.NONE);
        SwtUiUtils.setFontRecursive(viewForm, JFaceResources.getDialogFont());
        readOnlyBackground = SwtUiUtils.tintedBackground(viewForm, 30);
        var layout = new GridLayout(4, false);
        layout.marginWidth = scaleHorizontal(35);
        layout.marginHeight = scaleVertical(15);
        layout.horizontalSpacing = scaleHorizontal(10);
        layout.verticalSpacing = scaleVertical(15);
        viewForm.setLayout(layout);

        new Label(viewForm, SWT.NONE);
        addHeaderLabel(viewForm, "Before");
        addHeaderLabel(viewForm, "Adjustment");
        addHeaderLabel(viewForm, "After");

        for (var box: VatBox.copyValues()) {
            var label = new Label(viewForm, SWT.NONE);
            // Labels count from one, so the VatBox constant with ordinal 0 shows as "Box 1:".
            label.setText("Box " + (box.ordinal() + 1) + ":");
            // The original value is always read-only and is set only here; refreshTexts never
            // updates it.
            createValueText(viewForm, false).setText(model.getOriginalValue(box));
            var editable = model.isEditable(box);
            var adjustmentText = createValueText(viewForm, editable);
            // The result field follows the box's editable flag for typing but keeps the read-only
            // look (no border, tinted background), because modifyStyle is false.
            var resultText = createAmountText(viewForm, editable, false);

            // Only editable boxes get commit listeners; read-only boxes still have their texts
            // updated by refreshTexts.
            if (editable) {
                addCommitOnFocusLost(adjustmentText, value -> model.setAdjustment(box, value));
                addCommitOnFocusLost(resultText, value -> model.setDisplayValue(box, value));
            }

            adjustmentTexts.put(box, adjustmentText);
            resultTexts.put(box, resultText);
        }

        // Tab order runs down every editable adjustment field in box order, then down every
        // editable result field. Read-only fields are left out.
        var list = new ArrayList<Control>();
        addTextsToTabList(list, adjustmentTexts);
        addTextsToTabList(list, resultTexts);
        viewForm.setTabList(list.toArray(new Control[0]));

        return viewForm;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    private void addTextsToTabList(ArrayList<Control> list, Map<VatBox, Text> texts) {
        for (var box: VatBox.copyValues()) {
            if (model.isEditable(box)) {
                list.add(texts.get(box));
            }
        }
    }

    private void addCommitOnFocusLost(Text text, Consumer<String> commit) {
        text.addFocusListener(new AdjustmentFocusListener(this, text, commit));
    }

    /**
     * Called after each commit and once from the constructor. It rewrites both model-driven fields
     * of every box, so a change that affects other boxes shows everywhere, through
     * setTextIfChanged.
     */
    final void refreshTexts() {
        for (var box: VatBox.copyValues()) {
            SwtUiUtils.setTextIfChanged(adjustmentTexts.get(box), model.getAdjustment(box));
            SwtUiUtils.setTextIfChanged(resultTexts.get(box), model.getDisplayValue(box));
        }
    }

    private void addHeaderLabel(Composite viewForm, String text) {
        var label = new Label(viewForm, SWT.RIGHT);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        label.setText(text);
    }

    private Text createValueText(Composite parent, boolean editable) {
        // Value fields use the same flag for typing and look: editable ones get a border,
        // read-only ones the tinted background.
        return createAmountText(parent, editable, editable);
    }

    /**
     * editable only controls whether typing is allowed, and modifyStyle only the look: true adds
     * SWT.BORDER, false applies readOnlyBackground. The width hint is 100 scaled horizontally.
     */
    private Text createAmountText(Composite parent, boolean editable, boolean modifyStyle) {
        var style = SWT.RIGHT;

        if (modifyStyle) {
            style |= SWT.BORDER;
        }

        var text = new Text(parent, style);
        var layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.widthHint = scaleHorizontal(100);
        text.setLayoutData(layoutData);
        text.setEditable(editable);

        if (! modifyStyle) {
            text.setBackground(readOnlyBackground);
        }

        return text;
    }

    @Override
    protected void saveAndClose() {
        // When save returns false, the dialog stays open with the entries intact.
        if (model.save()) {
            super.close();
        }
    }

    @Override
    protected Composite createOptionsBar(Composite parent) {
        // Casts the parent's layout to GridLayout and narrows its left margin by 3 before the base
        // bar is built inside it.
        var layout = (GridLayout) parent.getLayout();
        layout.marginLeft -= 3;

        var optionsBar = super.createOptionsBar(parent);
        var menuManager = new MenuManager();
        configureMenu(menuManager);
        addMenuButton(optionsBar, menuManager, "Options");

        return optionsBar;
    }

    @Override
    protected void configureMenu(MenuManager menuManager) {
        // The menu holds two actions: the model's allocate action and a notes action that reads
        // and writes the model's note.
        menuManager.add(new CommandAction(model.createAllocateAction()));
        menuManager.add(new CommandAction(NotesActionFactory.createNotesAction(this, (Consumer<String>) model::setNote, model::getNote)));
    }
}
