/*
 * Holds one statement template while it is edited and turns each user edit into an undoable
 * command. setTextStyle, setTypeStyle and setColumnWidth read the current values and return early
 * when nothing would change; moveElement records every call. Each command goes to record, which
 * pushes it on the history and then calls refreshActions. The commands write through the shared
 * document, the selection list and the pendingSelection field. refreshActions sends
 * pendingSelection to the clipboard listeners and clears it. The selected DocumentType chooses the
 * report that getCurrentReport returns, so inserts, deletes and free-location searches all act on
 * that report.
 */
package com.meltalor.allocation;

import com.meltalor.business.Band;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.StatementFacade;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.Report;
import com.meltalor.report.Rect;
import com.meltalor.report.PageNumber;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportCell;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Central class for editing a statement page.  Tracks the change history,
 * current selection, edit mode, clipboard, etc.
 */
public class PageEditor implements ContextOwner
{
    final DocumentTemplate document;
    /**
     * Lists every DocumentType, and its selection chooses the report being edited. It is created
     * in the field initializer, so it already holds this editor before the constructor body runs.
     */
    public SelectableList selection = new StyleSelectionModel(this);
    /**
     * Listener list that announces the rectangle in pendingSelection after each recorded change;
     * getClipboard exposes it as a ChangeSource.
     */
    ListenerList clipboard = new ListenerList();
    /**
     * Every recorded command is pushed here.
     */
    UndoStack history = new UndoStack();
    private final BaseAction undoAction;
    private final BaseAction redoAction;

    private final BaseAction resetAction;

    private final BaseAction insertAction;

    final DialogContext host;

    private final BaseAction deleteAction;

    private final BaseAction showContinuedAction;

    /**
     * Type last recorded as selected; onSelectionChanged compares against it to tell a real change
     * from a repeat.
     */
    private DocumentType currentStyle;

    /**
     * Reads the current template from the session's statement facade and returns a
     * DocumentPageEditor holding that same facade, so saving writes back to where the template
     * came from.
     */
    public static PageEditor create(DialogContext context,
                                    DocumentType type)
    {
        StatementFacade statements = context.session.getStatementFacade();
        DocumentTemplate template = statements.getSettings();
        return new DocumentPageEditor(context, template, type, statements);
    }

    public PageEditor(DialogContext context,  DocumentTemplate template,
                      DocumentType type)
    {
        // Commons Lang Validate throws IllegalArgumentException, so a null argument fails before
        // any field in this body is set.
        Validate.notNull(template);
        Validate.notNull(context);
        Validate.notNull(type);

        this.host = context;

        this.document = template;

        // The list is filled before assignItem below selects the starting type from it.
        selection.setItems(Arrays.asList(DocumentType.copyValues()));

        // The actions are built before the first assignItem, so any call into onSelectionChanged
        // and refreshActions from it finds them already set.
        undoAction = createUndoAction();
        redoAction = createRedoAction();
        resetAction = createResetAction();
        deleteAction = createDeleteAction();
        // The insert action opens its field panels through the registry that the context holds for
        // FieldRegistry.
        insertAction = createInsertAction(context.classes.get(FieldRegistry.class));
        showContinuedAction = createShowContinuedAction();

        selection.assignItem(type);
        currentStyle = type;

    }

    private BaseAction createInsertAction(ClassRegistry classRegistry)
    {
        return new InsertTextFieldAction(this, "Insert", classRegistry);
    }

    private BaseAction createDeleteAction()
    {
        return new DeleteElementAction(this, "Delete");
    }

    private BaseAction createResetAction()
    {
        return new ResetPageAction(this, "Reset");
    }

    private BaseAction createShowContinuedAction()
    {
        return new ToggleFlagAction(this,
                                    "Show 'Continued on Next Page' Label",
                                    true);
    }

    protected void onSelectionChanged()
    {
        // Called through StyleSelectionModel whenever the list's selection changes.
        DocumentType newItem = (DocumentType) selection.getSelectedItem();
        // Example: currentStyle is A and the user picks B, so a StyleChangeCommand from A to B is
        // recorded and currentStyle becomes B. Picking B again returns here without recording
        // anything.
        if (newItem == currentStyle)
            return;
        
        // currentStyle is updated only after the command is built, so the command receives the
        // previous type as its old value.
        record(createDocumentTypeChange(currentStyle, newItem));
        currentStyle = newItem;
        refreshActions();
    }

    protected void refreshActions()
    {
        // Sends the pending rectangle, which may be null, to the clipboard listeners, then clears
        // it so each rectangle is announced once.
        clipboard.fireChange(pendingSelection);
        pendingSelection = null;
        // Only the undo, redo and show-continued actions have their listeners cleared; the reset,
        // delete and insert actions are left as they are.
        undoAction.clearListeners();
        redoAction.clearListeners();
        showContinuedAction.clearListeners();
    }

    private BaseAction createUndoAction()
    {
        return new UndoAction(this, "Undo");
    }

    private BaseAction createRedoAction()
    {
        return new RedoAction(this, "Redo");
    }

    public Report getCurrentReport()
    {
        // The document's page layouts are looked up by the selected document type, so the
        // selection decides which report is returned.
        return (Report)
                document.getPageLayouts().get(selection.getSelectedItem());
    }

    public ChangeSource getClipboard()
    {
        return clipboard;
    }

    public void moveElement(ReportElement element,
                            Rect position,
                            ReportCell cell)
    {
        // The element's current bounds become the old position. Every call records a command, even
        // when the new position equals the current bounds.
        record(createStateAction(element, cell, element.getBounds(), position));
    }

    /**
     * Element and cell last passed to setSelection; DeleteElementAction deletes these.
     */
    ReportElement selectedElement;
    ReportCell selectedSection;

    /**
     * Passed to the style-change and column-width commands; the other commands are built with
     * true.
     */
    boolean recording = false;

    /**
     * canEdit returns its inverse, and createSnapshot stores that result in the page state.
     */
    boolean readOnly = false;

    void record(UndoableCommand change)
    {
        // The command goes on the history first, and then refreshActions announces whatever
        // pendingSelection holds.
        history.push(change);
        refreshActions();
    }

    public BaseAction getUndoAction()
    {
        return undoAction;
    }


    public BaseAction getRedoAction()
    {
        return redoAction;
    }

    private UndoableCommand createStateAction(ReportElement element,
                                              ReportCell section,
                                              Rect oldPosition,
                                              Rect newPosition)
    {
        // The element is passed both as the affected element and as the one to move, with
        // recording set to true.
        return new ReportStateAction(this,
                                     element,
                                     section,
                                     true,
                                     element,
                                     oldPosition,
                                     newPosition);
    }

    private UndoableCommand createDocumentTypeChange(DocumentType oldType,
                                                     DocumentType newType)
    {
        // No element or cell is given, because a type change belongs to no single element; the new
        // type comes before the old one, matching the StyleChangeCommand constructor.
        return new StyleChangeCommand(this,
                                      null, null, recording, newType, oldType);
    }



    private UndoableCommand createColumnWidthChange(
            PageNumber column,
            Band oldWidth,
            Band newWidth)
    {
        // The band index is read from the column now and stored in the command, so undo and redo
        // write back to the same slot.
        int index = column.getBandIndex();
        return new ColumnWidthCommand(this,
                                      column,
                                      null, //not section-specific
                                      recording,
                                      index,
                                      oldWidth,
                                      newWidth);
    }


    private UndoableCommand createFontChange(ReportElement element,
                                              ReportCell section,
                                              ReportStyleKey oldFont,
                                              ReportStyleKey newFont) {
        // section is passed twice: as the affected cell for the base class and as the cell whose
        // text and font the command rewrites.
        return new FontChangeCommand(this,
                                     element,
                                     section,
                                     true,
                                     oldFont,
                                     newFont,
                                     section);
    }


    public void setTextStyle(ReportElement text,
                             ReportCell cell,
                             String title,
                             ReportFont font,
                             HorizontalAlign horizontalAlignment,
                             VerticalAlignment verticalAlignment,
                             Map labels,
                             FontId fontId)
    {
        // fontId is not checked here, and a null value selects the cell-font branch below.
        Validate.notNull(title);
        Validate.notNull(font);
        Validate.notNull(horizontalAlignment);
        Validate.notNull(labels);
        Validate.notNull(verticalAlignment);

        // Two snapshots: newFont is built from the arguments, and oldFont from the cell and
        // document as they stand now.
        ReportStyleKey oldFont = new ReportStyleKey();
        ReportStyleKey newFont = new ReportStyleKey();

        newFont.text = title;
        newFont.alignment = horizontalAlignment;
        newFont.verticalAlignment = verticalAlignment;
        newFont.labels = labels;
        newFont.fontId = fontId; 

        oldFont.text = cell.getText();
        oldFont.alignment = cell.getAlignment();
        oldFont.verticalAlignment = cell.getVerticalAlignment();
        // The old labels are the document's current labels map, as returned by getDefaultFonts.
        oldFont.labels = getDefaultFonts();
        oldFont.fontId = (FontId) cell.getFontId();
        oldFont.cellFont = cell.getFont();
        
        // With no font id, the font stays on the cell itself and both document fonts are null.
        // With a font id, for example the header id, the font replaces the document's entry for
        // that id. The old entry is kept for undo, and the new cell font is null.
        if (fontId == null)
        {
            oldFont.documentFont = null;
            newFont.documentFont = null;
            newFont.cellFont = font; 
        } else
        {
            oldFont.documentFont = (ReportFont) getStyles().get(fontId);
            newFont.documentFont = font;
            newFont.cellFont = null; 
        }  
        // Equality is decided by ReportStyleKey.equals; a restyle that changes nothing records no
        // command.
        if (oldFont.equals(newFont))
            return;
        
        record(createFontChange(text, cell, oldFont, newFont));
        //NB: font will be added to page via change action
    }

    public Map getStyles()
    {
        return document.getFonts();
    }

    public ReportElement getSelectedElement()
    {
        return selectedElement;
    }

    public ReportCell getSelectedSection()
    {
        return selectedSection;
    }

    /**
     * @param element required unless section is null
     */
    public void setSelection(ReportElement element, ReportCell section)
    {
        // Validate.notNull throws IllegalArgumentException here; passing null for both clears the
        // selection, as the commands do.
        if (section != null)
            Validate.notNull(element);

        selectedElement = element;
        selectedSection = section;
    }

    public boolean isRecording()
    {
        return recording;
    }

    public boolean canEdit()
    {
        return !readOnly;
    }

    public void onOpen()
    {
    }

    public BaseAction getShowContinuedAction()
    {
        return showContinuedAction;
    }

    public BaseAction getResetAction()
    {
        return resetAction;
    }

    public BaseAction getDeleteAction()
    {
        return deleteAction;
    }

    public BaseAction getInsertAction()
    {
        return insertAction;
    }

    public void setColumnWidth(PageNumber column, Band newWidth)
    {
        // The old band is read at the column's band index in the document's band list.
        Band oldWidth = document.getBands().getBand(column.getBandIndex());
        // ObjectUtil.equal decides equality; an unchanged width records no command.
        if (ObjectUtil.equal(oldWidth, newWidth))
            return;

        record(createColumnWidthChange(column, oldWidth, newWidth));
    }

    public PageState createSnapshot()
    {
        // Filled from the current report, the selection, the edit flag and the document's bands
        // and fonts as returned at this moment.
        PageState state = new PageState();
        state.report = getCurrentReport();
        state.element = getSelectedElement();
        state.cell = getSelectedSection();
        state.editable = canEdit();
        state.bands = document.getBands();
        state.fonts = document.getFonts();
        return state;
    }

    public DocumentTemplate getDocument()
    {
        return document;
    }

    public List getAvailableOperations()
    {
        // Arrays.asList gives a fixed-size list that does not support remove, so the values are
        // copied into an ArrayList before filtering and sorting.
        List copy = new ArrayList(Arrays.asList(DocumentField.copyValues()));
        DocumentType selectedStyle = (DocumentType) selection.getSelectedItem();
        for (Iterator iType = copy.iterator(); iType.hasNext();)
        {
            DocumentField type = (DocumentField) iType.next();
            // Removal goes through the iterator, which avoids ConcurrentModificationException.
            if (!type.appliesTo(selectedStyle))
                iType.remove();
        }
        // Sorted by label, case-sensitively; see StyleNameComparator.
        Collections.sort(copy,
                         new StyleNameComparator(this));
        return copy;
    }

    public Map getDefaultFonts()
    {
        return document.getLabels();
    }

    /**
     * Bounds set by the insert and delete commands and read once by refreshActions, which resets
     * it to null.
     */
    Rect pendingSelection;

    final void deleteElement(ReportElement element, ReportCell section)
    {
        // Checks run in this order: nothing selected, the report's main table, the main logo, then
        // user confirmation. Each failed check shows a dialog and returns without recording.
        if (element == null)
        {
            host.dialogs.showWarning("No element selected.  Select a page element and try again.",
                             "Cannot Delete");
            return;
        }
        Report report = getCurrentReport();
        if (element == report.getMainTable())
        {
            host.dialogs.showWarning("Cannot delete the main table.",
                             "Cannot Delete");
            return;
        }
        // The main logo is a PageNumber whose isMainLogo is true; other PageNumber elements can be
        // deleted.
        if (element instanceof PageNumber &&
            ((PageNumber)element).isMainLogo())
        {
            host.dialogs.showWarning("Cannot delete the main logo box.  Instead, double-click to edit it, then select 'Clear Image'.",
                             "Cannot Delete");
            return;
        }
        if (!host.dialogs.confirm("Are you sure you want to delete the selected element?",
                               "Confirm Delete"))
            return;
        // The report is captured here, so undo puts the element back into this report whatever
        // style is selected by then.
        record(new DeleteElementCommand(this,
                                        element,
                                        section,
                                        true,
                                        report,
                                        element));
    }

    // Scans a grid of candidate positions for one that no element starts at;
    // falls back to the first candidate when all are taken.
    final Rect findFreeLocation()
    {
        int COLUMNS = 3;
        Rect start = new Rect(950, 425, 400, 100);
        for (int iColumn = 0; iColumn < COLUMNS; iColumn++)
        {
            for (int iRow = 0; iRow < 10; iRow++)
            {
                // Candidates run down each column before moving right: x = 950 + 225 × column and
                // y = 425 + 100 × row, each 400 by 100. With elements at (950, 425) and (950,
                // 525), the result is (950, 625, 400, 100).
                Rect candidate = new Rect(start.x + 225 * iColumn,
                                                      start.y + 100 * iRow,
                                                      start.width,
                                                      start.height);
                if (!isOccupied(candidate))
                    return candidate;
            }
        }
        return start;
    }

    private boolean isOccupied(Rect candidate)
    {
        Iterator iElement = getCurrentReport().getElements().iterator();
        while (iElement.hasNext())
        {
            ReportElement element = (ReportElement) iElement.next();
            Rect bounds = element.getBounds();
            // Only the top-left corner is compared, so an element that overlaps the candidate from
            // another origin does not block it.
            if (bounds.x == candidate.x && bounds.y == candidate.y)
                return true;
        }
        return false;
    }

    public void setTypeStyle(
            ColumnSet cell,
            ReportCell cell2,
            Set types,
            ReportFont font,
            Side side)
    {
        // Old values are the cell's types, the document's options and its normal-font entry.
        Set oldTypes = cell.getTypes();
        Side oldSide = document.getOptions();
        ReportFont oldFont = (ReportFont) getStyles().get(FontId.NORMAL_FONT_ID);

        // Types and fonts are compared with equals and the side by identity; a null font throws
        // NullPointerException here.
        if (types.equals(oldTypes) && font.equals(oldFont) && side == oldSide)
            return;
        
        // cell is passed twice, as the affected element and as the column set the command
        // rewrites; cell2 is the affected section.
        record(new ChangeStyleCommand(this,
                                      cell,
                                      cell2,
                                      true,
                                      cell,
                                      oldTypes,
                                      oldSide,
                                      oldFont,
                                      types,
                                      side,
                                      font));

    }

    @Override
    public DialogContext getContext()
    {
        return host;
    }

    // The template dialog's names for the members above.
    public void save()
    {
        // Saving goes through onOpen. The base class does nothing there, while DocumentPageEditor
        // queues a write of the template to its statement facade.
        onOpen();
    }

    public BaseAction getInsertCommand()
    {
        return getInsertAction();
    }

    public BaseAction getDeleteCommand()
    {
        return getDeleteAction();
    }

    public BaseAction getResetCommand()
    {
        return getResetAction();
    }

    public BaseAction getUndoCommand()
    {
        return getUndoAction();
    }

    public BaseAction getRedoCommand()
    {
        return getRedoAction();
    }

    public BaseAction getShowContinuedCommand()
    {
        return getShowContinuedAction();
    }

    // The names the commands and the template dialog's canvas listener use.
    void select(ReportElement element, ReportCell cell)
    {
        setSelection(element, cell);
    }

    public void moveCell(ReportElement element, Rect position, ReportCell cell)
    {
        moveElement(element, position, cell);
    }

    public void updateCell(ReportElement text, ReportCell cell, String title, ReportFont font,
                           HorizontalAlign horizontalAlignment, VerticalAlignment verticalAlignment,
                           Map labels, FontId fontId)
    {
        setTextStyle(text, cell, title, font, horizontalAlignment, verticalAlignment, labels, fontId);
    }

    public void updateTable(ColumnSet cell, ReportCell cell2, Set types, ReportFont font, Side side)
    {
        setTypeStyle(cell, cell2, types, font, side);
    }

    public void assignBand(PageNumber column, Band newWidth)
    {
        setColumnWidth(column, newWidth);
    }
}
