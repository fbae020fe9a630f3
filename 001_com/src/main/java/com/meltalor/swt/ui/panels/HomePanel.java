/*
 * Home screen: a grid of large shortcut buttons in a SummaryPanel, mostly bound to actions from
 * the HomeMenu model, plus a heading with the company name that refreshCompanyName updates. Button
 * width comes from measuring the widest label in a platform font. All positions derive from that
 * width.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.ui.SummaryPanel;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.HomeMenu;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;

public class HomePanel extends HeaderPanel {

  private SummaryPanel summary;

  private final HomeMenu model;

  public HomePanel(final Composite parent, final HomeMenu model) {
    super(parent, "Home", false, false);

    Validate.notNull(model);
    this.model = model;
    int buttonWidth = this.measureButtonWidth(parent);

    // Width is capped at 365 pixels. E.g. a measured 300 gives column1Offset 65, so the left
    // column spans 65 to 365 and the right column starts at 370; at the cap the left column starts
    // at 0. The gap between columns stays at 365 to 370 whatever the width.
    if(buttonWidth > 365) {
      buttonWidth = 365;
    }

    final int rowHeight = 60;
    final int column1Offset = 365 - buttonWidth;

    // Rows are 60 pixels apart from y 130, so the four right-column rows sit at 130, 190, 250 and
    // 310.
    final int rowOffset = 130;

    summary = new SummaryPanel(this.body, buttonWidth, 55);

    summary.addItem(column1Offset, rowOffset, "Create an Invoice", IconFile.INVOICE_LARGE, this.getCommand(MenuAction.NEW_INVOICE));
    summary.addItem(column1Offset, rowOffset + rowHeight, "Receive a Payment", IconFile.MONEY_IN_LARGE, this.getCommand(MenuAction.NEW_MONEY_IN));
    summary.addItem(column1Offset, rowOffset + rowHeight * 2, "Record an Expense", IconFile.MONEY_OUT_LARGE, this.getCommand(MenuAction.NEW_MONEY_OUT));


    summary.addItem(column1Offset + 5 + buttonWidth, rowOffset, "Prepare a VAT Return", IconFile.TAX_CODE_LARGE, this.getCommand(MenuAction.NEW_VAT_RETURN));
    summary.addItem(column1Offset + 5 + buttonWidth, rowOffset + rowHeight, "Reconcile Bank Statement", IconFile.RECONCILE_LARGE, this.getCommand(MenuAction.RECONCILE));
    // The last two items use commands built here rather than taken from the model's action map.
    summary.addItem(column1Offset + 5 + buttonWidth, rowOffset + rowHeight * 2, "Ask a Question Online", IconFile.ASK_QUESTION_LARGE, new AskQuestionCommand(this, "Ask a Question"));
    summary.addItem(column1Offset + 5 + buttonWidth, rowOffset + rowHeight * 3, "Do Something Else...", IconFile.SOMETHING_ELSE_LARGE, new HelpCommand(this, ""));

    // The container frames both columns: it starts 10 pixels above the first row, spans two
    // buttons plus the 5-pixel gap, e.g. 605 for width 300, and is 210 high.
    Rectangle r = new Rectangle(column1Offset, rowOffset - 10, buttonWidth * 2 + 5, 210);
    this.summary.container.setBounds(r);

    // The label's origin goes at the container's horizontal middle, 20 pixels above it.
    summary.label.setLocation(new Point(r.x + r.width / 2, r.y - 20));

    model.getStatusFeed().addListener(new StatusFeedListener(this));

    this.refreshCompanyName();
  }

  // The widest button label decides the width of every button
  private int measureButtonWidth(final Composite parent) {

    FontData fontData = null;

    if(SwtHackUtils.isMac) {
      fontData = new FontData("Lucida Grande", 16, SWT.NORMAL);
    }
    else
    {
      fontData = new FontData("Tahoma", 13, SWT.NORMAL);
    }

    // The font and GC are created only for measuring and are disposed right after, as SWT requires
    // for resources the code creates.
    Font font = new Font(parent.getDisplay(), fontData);

    GC gc = new GC(font.getDevice());
    gc.setFont(font);

    String mostWideLabel = "Reconcile Bank Statement";

    int textWidth = gc.stringExtent(mostWideLabel).x;
    gc.dispose();
    font.dispose();

    // E.g. a label 180 pixels wide gives 250.
    return textWidth + 50 + 20;
  }

  private BaseAction getCommand(final MenuAction actionKey) {

    return this.model.getActions().get(actionKey);
  }



  /**
   * Package-visible; sets the heading to the model's current company name and redraws it. The
   * constructor calls it once for the initial name.
   */
  final void refreshCompanyName() {
    this.summary.label.setText(this.model.getCompanyName());
    this.summary.label.redraw();
  }
}
