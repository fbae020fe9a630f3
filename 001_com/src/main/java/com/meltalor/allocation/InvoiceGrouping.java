/*
 * Holds the editable settings for grouping aged invoices: a grouping choice and the as-of date
 * kept as text. The text is seeded from the given options, normalised on every edit and parsed
 * only when needed. Saving publishes a new AgingOptions to the registered listeners rather than
 * returning it. The contact type supplies the label used when grouping by contact.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.report.AgingGroup;
import com.meltalor.business.report.AgingOptions;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class InvoiceGrouping {
    /**
     * Fires a {@link AgingOptions} object when this model
     * is saved.
     */
    private ListenerList listeners = new ListenerList();

    private final ContactType settings;

    private AgingGroup groupBy;

    private String criteria;

    public InvoiceGrouping(final AgingOptions options,
            final ContactType settings) {
        this.settings = settings;
        // The date is held as formatted text so the user can edit it freely; isInvalid reports
        // when that text no longer parses.
        criteria = Formats.formatDate(options.asOfDate);
        setGroupBy(options.groupBy);
    }

    public void setCriteria(final String s) {
        // The text is normalised as it is stored, so getCriteria returns the normalised form
        // rather than what was typed.
        criteria = Formats.normalizeDateText(s);
    }

    public String getCriteria() {
        return criteria;
    }

    /**
     * True when the criteria text cannot be read as a date.
     */
    public boolean isInvalid() {
        return resolveCriteria() == null;
    }

    private SimpleDate resolveCriteria() {
        return Formats.parseDateOrNull(criteria);
    }

    public AgingGroup getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(final AgingGroup groupBy) {
        Validate.notNull(groupBy);
        this.groupBy = groupBy;
    }

    public void save() {
        // The date is parsed again at save time, so invalid text yields options with a null date;
        // callers should check isInvalid first.
        listeners.fire(new AgingOptions(groupBy, resolveCriteria()));
    }

    public ChangeSource getListeners() {
        return listeners;
    }

    public String describeGroupBy(final AgingGroup groupBy) {
        // Only the days-overdue choice has fixed wording; every other grouping is described by the
        // contact type's name.
        if (groupBy == AgingGroup.DAYS_OVERDUE)
            return "Group Invoices by Days Overdue";
        return "Group Invoices by " + settings.name;
    }
}
