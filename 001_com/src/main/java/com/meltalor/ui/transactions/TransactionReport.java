/*
 * Turns the documents selected in a listing into one report: each Invoice2 or Accountable gets its
 * own row report, and render collects their output into a CompositeReport. Every query re-reads
 * the selection from the listing and drops unsupported documents. The file name, report name,
 * status text, notice type, icon and e-mail fields all describe that filtered list, using its
 * common document kind and common contact when every document shares one. The single-page hooks of
 * ReportBase throw, because output is produced through the row reports.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Accountable;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.business.history.Workspace;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;
import com.meltalor.ui.IconFile;
import com.meltalor.h.receipt.ReceiptReport;
import com.meltalor.h.receipt.EmailField;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class TransactionReport extends ReportBase {

	final ReportModel table;

	public TransactionReport( ReportModel table ) {
		Validate.notNull( table );
		this.table = table;
	}

	public static TransactionReport create( ReportModel table ) {
		// The factory returns a DeliveryNoteReport, a subclass, not a plain TransactionReport.
		return new DeliveryNoteReport( table );
	}

	@Override
	public String getStatusMessage() {
		final String message = getBlockReason();
		final List<Document> transactions = getTransactions();
		// The spreadsheet message replaces the block reason only when that reason is null and more
		// than one document is supported; e.g. if the common title were Invoice, two invoices
		// would read "Multiple Invoices cannot be exported".
		return ( message == null && transactions.size() > 1 )
			? "Multiple " + describeType( transactions )
				+ " cannot be exported to an Excel spreadsheet."
				+ LineBreakConstants.SYSTEM_LINE_BREAK
				+ LineBreakConstants.SYSTEM_LINE_BREAK
				+ "Instead, export each transaction individually."
			: message;
	}

	@Override
	public TextSource render( TextMeasurer request, boolean enquiry, boolean pdf ) {
		return buildReport( request, enquiry, pdf, collectRows() );
	}

	private List collectRows() {
		final List<ReportBase> reports = new ArrayList<ReportBase>();

		// Works from the whole selection; createRowView gives null for unsupported documents, and
		// those are skipped.
		for ( Document document : table.getSettingsHolder().getDocuments() ) {
			final ReportBase report = createRowView( document );
			if ( report != null )
				reports.add( report );
		}

		return reports;
	}

	public static TextSource buildReport( TextMeasurer request, boolean enquiry, boolean pdf, List rowViews ) {
		final CompositeReport composite = new CompositeReport();
		for ( Iterator i = rowViews.iterator(); i.hasNext();  ) {
			final ReportBase row = (ReportBase)i.next();
			composite.add( row.render( request, enquiry, pdf ) );
			// For PDF only the first row is rendered, so a PDF holds one document however many are
			// selected; an empty list gives an empty composite.
			if ( pdf )
				break;
		}
		return composite;
	}

	protected boolean isSupported( Document document ) {
		return document instanceof Invoice2 || document instanceof Accountable;
	}

	protected boolean hasTransactions() {
		return ! getTransactions().isEmpty();
	}

	protected ReportBase createRowView( Document document ) {
		ReportBase adapter = null;
		if ( document instanceof Invoice2 ) {
			adapter = new InvoiceReport( (Invoice2)document, getWorkspace() );
		}
		// This check runs second, so a document that is both kinds ends up with a
		// TransactionAdapter.
		if ( document instanceof Accountable ) {
			adapter = new TransactionAdapter( this, document );
		}
		// A view without support, or support without a view, fails here with
		// IllegalArgumentException.
		Validate.isTrue( ( adapter != null ) == isSupported( document ) );
		return adapter;
	}

	@Override
	public String getBlockReason() {
		return hasTransactions()
			? null
			: "Selection does not contain document transactions (such as invoices or payments)";
	}

	@Override
	public NoticeData createData( boolean enquiry, boolean pdf ) {
		// Like the three hooks below, this throws UnsupportedOperationException, since output
		// comes from render and the row reports.
		throw new UnsupportedOperationException();
	}

	@Override
	protected Rect getPrintArea() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void fillPage( NoticeData data, PageCanvas renderer ) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected List buildColumns( NoticeData data, TextMeasurer request ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getFileName() {
		final List<Document> transactions = getTransactions();
		// An empty selection throws IllegalArgumentException here, so callers need getBlockReason
		// to be null first.
		Validate.isTrue( ! transactions.isEmpty() );
		final String type = describeType( transactions );
		final String id = describeTransactions( transactions, false );
		final Contact2 contact = getCommonContact( transactions );
		String name = type + " " + id;
		if ( contact != null )
			name += " - " + contact.getName();
		return name;
	}

	private String describeTransactions( List<Document> transactions, boolean secondaryId ) {
		final int count = transactions.size();
		// The first id is read unconditionally, so the list must not be empty.
		final StringBuffer ids = new StringBuffer( describeTransaction( transactions.get( 0 ), secondaryId ) );
		final int MAX_IDS = 3;
		// At most three ids are listed, with "and" before the last: A, B gives "A and B", A, B, C
		// gives "A, B and C", and A, B, C, D gives "A, B, C, etc".
		for ( int i = 1; i < MAX_IDS && i < count; i++ ) {
			final boolean last = i == count - 1;
			ids.append( last ? " and " : ", " );
			ids.append( describeTransaction( transactions.get( i ), secondaryId ) );
		}
		if ( count > MAX_IDS ) {
			ids.append( ", etc" );
		}
		return ids.toString();
	}

	private String describeTransaction( Document document, boolean secondaryId ) {
		if ( secondaryId ) {
			// The secondary id exists only for invoices; any other document shows "?" in its
			// place.
			if ( document instanceof Invoice2 )
				return ( (Invoice2)document ).getDescription2();
			else
				return "?";
		}
		else {
			return document.getDescription();
		}
	}

	private String describeType( List<Document> transactions ) {
		final DocumentType type = getCommonKind( transactions );
		// With no common kind the name comes from getTypeName; an s is added for any count but
		// one, so an empty selection reads "Transactions".
		String name = type == null ? getTypeName() : getWorkspace().getTemplates().getTemplate().getTitle( type );
		if ( transactions.size() != 1 )
			name += "s";
		return name;
	}

	String getTypeName() { return "Transaction"; }

	private Contact2 getCommonContact( List<Document> documents ) {
		// Contacts are compared by reference, so separate but equal Contact2 objects give null; an
		// empty list throws on the first read.
		final Contact2 commonParty = getContact( documents.get( 0 ) );
		for ( Document document : documents ) {
			if ( getContact( document ) != commonParty )
				return null;
		}
		return commonParty;
	}

	private Contact2 getContact( Document document ) {
		if ( document instanceof Invoice2 )
			return ( (Invoice2)document ).getParty();
		if ( document instanceof Accountable )
			return ( (Accountable)document ).getContact();
		throw new IllegalArgumentException( "Unexpected class: " + document.getClass() );
	}

	protected List<Document> getTransactions() {
		// table can be null only before the constructor assigns it; an empty selection is returned
		// in that case.
		if ( table == null )
			return Collections.emptyList();

		// Copied so that removing unsupported documents leaves the listing's own collection
		// untouched.
		final List<Document> all = new ArrayList<Document>( table.getSettingsHolder().getDocuments() );
		removeUnsupported( all );
		return all;
	}

	private void removeUnsupported( List<Document> all ) {
		for ( Iterator<Document> i = all.iterator(); i.hasNext();  ) {
			if ( !isSupported( i.next() ) )
				i.remove();
		}
	}

	private DocumentType getCommonKind( List<Document> documents ) {
		if ( documents.isEmpty() )
			return null;
		final DocumentType commonKind = getKind( documents.get( 0 ) );
		for ( Document document : documents ) {
			// Kinds are compared by identity; any mix gives null, which callers read as no common
			// kind.
			if ( commonKind != getKind( document ) )
				return null;
		}
		return commonKind;
	}

	protected DocumentType getKind( Document document ) {
		if ( document instanceof Invoice2 )
			return InvoiceReport.documentType( (Invoice2)document );
		if ( document instanceof Accountable )
			return ReceiptReport.documentType( (Accountable)document );
		return null;
	}

	@Override
	public String getReportName() {
		final List<Document> transactions = getTransactions();
		return "Selected " + describeType( transactions );
	}

	final Workspace getWorkspace() {
		return table.getSettingsHolder().getWorkspace();
	}

	@Override
	public DocumentType getNoticeType() {
		return getCommonKind( getTransactions() );
	}

	public ReportBase getSingleRowView() {
		final List<Document> transactions = getTransactions();
		// Counts only supported documents, so one invoice among several unsupported documents
		// still passes.
		if ( transactions.size() != 1 )
			throw new IllegalStateException( "Expected one transaction, but there were " + transactions.size() );
		return createRowView( transactions.get( 0 ) );
	}

	@Override
	public Map<EmailField, String> getEmailTemplate() {
		// Starts from the base template and overwrites only the subject, recipient and body.
		final Map<EmailField, String> template = super.getEmailTemplate();
		// Get contact details, company details and default templates
		final List<Document> documents = getTransactions();
		final String dlabel = describeType( documents );
		final String rawSubject = EmailTemplates.getEmailSubject();
		final String rawBody = EmailTemplates.getEmailBody();
		final CompanyDetails c = getWorkspace().getCompanySettings().getCompany();
		// This reads the first document, so an empty selection throws; differing contacts leave
		// the name, phone and email empty.
		final Contact2 contact = getCommonContact( documents );
		final String cname = contact == null ? "" : InvoiceReport.formatPersonName( contact.getDetails() );
		final String cphone = contact == null ? "" : contact.getDetails().phone1;
		final String cemail = contact == null ? "" : contact.getDetails().email;
		final String tref = describeTransactions( documents, false );
		final String sref = describeTransactions( documents, true );

		// Replace placeholders in all fields
		final String subject = EmailTemplates.replacePlaceholders( rawSubject, dlabel, tref, c.getName(), cname, cphone, sref );
		final String body = EmailTemplates.replacePlaceholders( rawBody, dlabel, tref, c.getName(), cname, cphone, sref );

		template.put( EmailField.SUBJECT, subject );
		template.put( EmailField.TO, cemail );
		template.put( EmailField.BODY, body );
		return template;
	}

	@Override
	public IconFile getReportType() {
		final List<Document> transactions = getTransactions();
		// One document picks its own thumbnail; none or several give the multiple-transactions
		// thumbnail.
		if ( transactions.size() == 1 )
			return getDocumentTypeFor( transactions.get( 0 ) );
		return IconFile.PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL;
	}

	protected IconFile getDocumentTypeFor( Document document ) {
		// Invoice2 is checked first here, as in getKind and getContact, so a document of both
		// kinds is treated as an invoice, while createRowView gives it a TransactionAdapter.
		if ( document instanceof Invoice2 )
			return IconFile.PAGE_SELECTED_ITEM_THUMBNAIL;
		if ( document instanceof Accountable )
			return IconFile.PAGE_RECEIPT_THUMBNAIL;
		throw new IllegalArgumentException( "Unexpected class: " + document.getClass() );
	}
}
