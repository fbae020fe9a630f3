/*
 * Records a change to one party's details as a pair of snapshots: source is the party's state when
 * the record is built, and target is the state to move to. runAction looks the party up by its
 * stored id in the document's calculation context and writes the target snapshot, while apply
 * writes the source snapshot along the same path. isNoOp reports whether the two snapshots agree
 * on every compared field. getEntries lists each field as a before-and-after change for display.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartySnapshot;
import com.meltalor.business.data.FieldChange;
import com.meltalor.util.NotifierMap;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllocationRecord extends Action2 {

	final int sequence;
	final PartySnapshot target;
	final PartySnapshot source;

	public AllocationRecord(PartyEntry party, PartySnapshot snap,
			String description, Date record) {
		super(description, record);
		// The party is kept only by id and resolved again on each apply, so the record holds no
		// reference to the live entry.
		this.sequence = party.getId();
		// Taken before any change is made, so it holds the state to restore.
		this.source = party.getSnapshot();
		this.target = snap;
	}

	@Override
	public Object runAction(BusinessDocument doc, NotifierMap notifiers) {
		applyTo(doc, notifiers, target);
		return null;
	}

	private void applyTo(BusinessDocument doc, NotifierMap notifiers,
			PartySnapshot snap) {
		// The id must still resolve in the document's calculation context when the record is
		// applied.
		PartyEntry party = doc.calcContext.getParty(sequence);
		doc.calcContext.update(party, snap, notifiers);
	}

	@Override
	public void apply(BusinessDocument doc, NotifierMap notifiers) {
		applyTo(doc, notifiers, source);
	}

	@Override
	public boolean isNoOp() {
		// Each string field is compared by calling equals on the source value, so those source
		// fields must not be null. The credit limit uses a null-safe check, and status is compared
		// with ==.
		return source.name.equals(target.name)
				&& source.contact.equals(target.contact)
				&& source.address1.equals(target.address1)
				&& source.address2.equals(target.address2)
				&& source.address3.equals(target.address3)
				&& source.address4.equals(target.address4)
				&& source.postcode.equals(target.postcode)
				&& source.phone.equals(target.phone)
				&& source.fax.equals(target.fax)
				&& source.email.equals(target.email)
				&& source.website.equals(target.website)
				&& ObjectUtil.equalsNullSafe(source.creditLimit, target.creditLimit)
				&& source.status == target.status;
	}

	@Override
	protected String getEntityName() {
		return target.type.name;
	}

	@Override
	protected String getEntityDetail() {
		return target.name;
	}

	@Override
	public List getEntries() {
		// Entries keep a fixed order: name, contact, four address lines, postcode, phone, fax,
		// email, website, credit limit and status.
		List list = new ArrayList();
		list.add(newProperty(SnapshotField.NAME, source.name, target.name));
		list.add(newProperty(SnapshotField.CONTACT, source.contact, target.contact));
		list.add(newProperty(SnapshotField.ADDRESS_1, source.address1, target.address1));
		list.add(newProperty(SnapshotField.ADDRESS_2, source.address2, target.address2));
		list.add(newProperty(SnapshotField.ADDRESS_3, source.address3, target.address3));
		list.add(newProperty(SnapshotField.ADDRESS_4, source.address4, target.address4));
		list.add(newProperty(SnapshotField.POSTCODE, source.postcode, target.postcode));
		list.add(newProperty(SnapshotField.PHONE, source.phone, target.phone));
		list.add(newProperty(SnapshotField.FAX, source.fax, target.fax));
		list.add(new FieldChange(SnapshotField.EMAIL, source.email, target.email));
		list.add(new FieldChange(SnapshotField.WEBSITE, source.website, target.website));

		// Credit limit and status go in as display text, through getCreditLimitText and
		// SnapshotField.describe, not as raw values.
		list.add(new FieldChange(SnapshotField.CREDIT_LIMIT,
				source.getCreditLimitText(), target.getCreditLimitText()));
		list.add(new FieldChange(SnapshotField.STATUS,
				SnapshotField.describe(source.status),
				SnapshotField.describe(target.status)));

		return list;
	}

	// Required by serializer
	AllocationRecord(Date record, String description, int sequence,
			PartySnapshot target, PartySnapshot source) {
		// The argument order differs from the public constructor: the record date comes first, and
		// both snapshots are passed in instead of being taken from a party.
		super(description, record);
		this.sequence = sequence;
		this.target = target;
		this.source = source;
	}

}
