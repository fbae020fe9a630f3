/*
 * One undoable document edit. BusinessDocument calls execute to apply it and get a result, and
 * calls prepare on repeat and history-replay paths. isNoOp stops it from being recorded at all.
 */
package com.meltalor.business;

import com.meltalor.util.NotifierMap;

import java.util.Date;
import java.util.List;

public interface DocumentAction {
	public Object execute(BusinessDocument document, NotifierMap changes);
	public void prepare(BusinessDocument document, NotifierMap changes);
	public String getTitle();
	public Date getDate();
	public boolean isNoOp();
	public String getDescription();
	public String getLabel();
	public List getEntries();
}
