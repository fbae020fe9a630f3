/*
 * Edits a fixed list of dates as text, one slot per date, and passes them to listeners as parsed
 * dates once every slot is valid.
 */
package com.meltalor.allocation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import app.date.SimpleDate;

public class DateEntryModel {

    /**
     * Receives the parsed date list as the state passed to notifyStateChanged on save.
     */
    ListenerList model = new ListenerList();
    
    private String[] dateStrings;

    /**
     * Elements must be SimpleDate, and the list size fixes the slot count.
     */
    public DateEntryModel(List dates) {
        dateStrings = new String[dates.size()];
        for(int i = 0; i < dates.size(); i++) {
            dateStrings[i] = Formats.formatDate(((SimpleDate) dates.get(i)));
        }
    }

    public ChangeSource getModel(){
        return model;
    }

    /**
     * Text is normalized when entered but is validated only by findError.
     */
    public void setDate(int i, String text){
        dateStrings[i] = Formats.normalizeDateText(text);
    }

    public String getDate(int i){
        return dateStrings[i];
    }

    /**
     * Throws IllegalStateException carrying the first error. Otherwise every slot is parsed into a
     * list in slot order and sent to listeners.
     */
    public void save() {
        if (findError() != null){
            throw new IllegalStateException(findError());
        }
        try {
            List dates = new ArrayList();
            for(String date : dateStrings) {
                dates.add(Formats.parseDate(date));
            }
            model.notifyStateChanged(dates);
        } catch(ParseException e) {
            throw new RuntimeException(e);
        }
    }
    public int getCount() {
        return dateStrings.length;
    }
    /**
     * Returns the first problem in slot order, or null if every slot is non-empty and parses.
     */
    public String findError() {
        for(String string : dateStrings) {
            if (string.equals("")){
                return "Date must be entered";
            }
            try {
                Formats.parseDate(string);
            } catch(ParseException e) {
                return "Invalid Date: " + string;
            }
        }
        return null;
    }

}
