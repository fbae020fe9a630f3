/*
 * Shared static helpers for the binary formats. Enum-like values are stored as 1-based positions
 * in fixed lists. Font style maps, keyed maps, string maps, integer lists and collections each get
 * a write method and a matching read method. Each pair relies on both sides handling ints, strings
 * and nested objects in the same order, with no field tags. Codes depend on list order, so these
 * lists are part of the stored format.
 */
package com.meltalor.business.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;

import com.meltalor.business.ContactType;
import com.meltalor.business.FontKey;
import com.meltalor.business.FontSpec;
import com.meltalor.business.FontStyle;
import com.meltalor.business.RgbColor;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

public class ModelSerializers {
    /**
     * The stored code is position plus one: CUSTOMER is 1 and SUPPLIER is 2. Reordering or
     * inserting entries changes what existing data decodes to, while appending keeps old codes
     * valid.
     */
    public static final List partyTypes = Arrays.asList(
            new ContactType[] { ContactType.CUSTOMER,
            ContactType.SUPPLIER });

    /**
     * Codes used by writeTextStyle and readTextStyle: NORMAL 1, ITALIC 2, BOLD 3, BOLD_ITALIC 4.
     */
    public static final List fontStyles = Arrays.asList(new FontStyle[] { 
            FontStyle.NORMAL, FontStyle.ITALIC, FontStyle.BOLD,
            FontStyle.BOLD_ITALIC });

    /**
     * Uses the same 1-based coding; only appending at the end keeps previously written codes
     * pointing at the same category.
     */
    public static final List hmrcBoxTypes = Arrays.asList(new HmrcCategory[] {
            HmrcCategory.TURNOVER, HmrcCategory.OTHER_INCOME, HmrcCategory.TAX_TAKEN_OFF_TRADING_INCOME, HmrcCategory.COST_OF_GOODS, HmrcCategory.PAYMENTS_TO_SUBCONTRACTORS, HmrcCategory.WAGES_AND_STAFF_COSTS,
            HmrcCategory.CAR_VAN_TRAVEL_EXPENSES, HmrcCategory.PREMISES_RUNNING_COSTS, HmrcCategory.MAINTENANCE_COSTS, HmrcCategory.ADMIN_COSTS, HmrcCategory.BUSINESS_ENTERTAINMENT_COSTS,
            HmrcCategory.ADVERTISING_COSTS, HmrcCategory.INTEREST_ON_BANK_OTHER_LOANS, HmrcCategory.FINANCE_CHARGES, HmrcCategory.IRRECOVERABLE_DEBTS, HmrcCategory.PROFESSIONAL_FEES,
            HmrcCategory.DEPRECIATION, HmrcCategory.OTHER_EXPENSES, HmrcCategory.UKP_PREMIUMS_OF_LEASE_GRANT,
            HmrcCategory.UKP_REVERSE_PREMIUMS, HmrcCategory.UKP_RENTAL_INCOME, HmrcCategory.UKP_TAX_DEDUCTED, HmrcCategory.UKP_OTHER_INCOME, HmrcCategory.UKP_RENT_A_ROOM_INCOME,
            HmrcCategory.UKP_PREMISES_RUNNING_COSTS, HmrcCategory.UKP_REPAIRS_AND_MAINTENANCE, HmrcCategory.UKP_FINANCIAL_COSTS, HmrcCategory.UKP_PROFESSIONAL_FEES, HmrcCategory.UKP_COST_OF_SERVICES,
            HmrcCategory.UKP_OTHER_EXPENSES, HmrcCategory.UKP_RESIDENTIAL_FINANCIAL_COST, HmrcCategory.UKP_TRAVEL_COSTS, HmrcCategory.UKP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD, HmrcCategory.UKP_RENT_A_ROOM_ALLOWANCE,
            HmrcCategory.FP_RENTAL_INCOME, HmrcCategory.FP_PREMIUMS_OF_LEASE_GRANT, HmrcCategory.FP_OTHER_PROPERTY_INCOME, HmrcCategory.FP_FOREIGN_TAX_PAID, HmrcCategory.FP_SPECIAL_WITHHOLDING_TAX,
            HmrcCategory.FP_PREMISES_RUNNING_COSTS, HmrcCategory.FP_REPAIRS_AND_MAINTENANCE, HmrcCategory.FP_FINANCIAL_COSTS, HmrcCategory.FP_PROFESSIONAL_FEES, HmrcCategory.FP_TRAVEL_COSTS,
            HmrcCategory.FP_COST_OF_SERVICES, HmrcCategory.FP_RESIDENTIAL_FINANCIAL_COST, HmrcCategory.FP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD, HmrcCategory.FP_OTHER_EXPENSES});

    // Code 0 stands for null; list entries are stored 1-based.
    public static Object fromIndex(int code, List allowedValues) {
        if (code == 0) {
            return null;
        } else {
            // A code above the list size, or a negative one, makes get throw
            // IndexOutOfBoundsException. For a 4-entry list, code 4 gives index 3, the last entry.
            return allowedValues.get(code - 1);
        }
    }

    public static int toIndex(Object o, List allowedValues) {
        if (o == null) {
            return 0;
        } else {
            int index = allowedValues.indexOf(o);
            // A value missing from the list fails Validate with IllegalArgumentException instead
            // of writing a code that cannot be decoded.
            Validate.isTrue(index != -1);
            // The shift by one keeps 0 free for null; for example, BOLD at index 2 is written as
            // 3.
            return index + 1;
        }
    }

    /**
     * Field order is family, size, style code, red, green, blue, and readTextStyle reads them in
     * the same order. A null style field is written as 0.
     */
    public static void writeTextStyle(ObjectWriter writer, FontSpec textStyle)
            throws IOException {
        writer.writeUTF(textStyle.family);
        writer.writeInt(textStyle.size);
        writer.writeInt(toIndex(textStyle.style, fontStyles));
        writer.writeInt(textStyle.color.red);
        writer.writeInt(textStyle.color.green);
        writer.writeInt(textStyle.color.blue);
    }

    public static void writeTextStyleMap(ObjectWriter s, Map textStyleMap) throws IOException {
        // No count is written: the map is stored as one style per FontKey.all() entry, in that
        // order, so reader and writer must see the same keys in the same order. A key missing from
        // the map gives a null style, which writeTextStyle cannot dereference.
        FontKey[] descriptors = FontKey
                .all();
        for (int i = 0; i < descriptors.length; i++) {
            writeTextStyle(s, (FontSpec) textStyleMap
                    .get(descriptors[i]));
        }
    }

    public static FontSpec readTextStyle(ObjectReader is) throws IOException {
        String displayName = is.readUTF();
        int displaySize = is.readInt();

        FontStyle displayStyle = (FontStyle) fromIndex(is.readInt(), fontStyles);
        int red = is.readInt();
        int green = is.readInt();
        int blue = is.readInt();
        RgbColor colour = new RgbColor(red, green,
                blue);
        return new FontSpec(displayName, displaySize, displayStyle,
                colour);
    }

    public static Map readTextStyleMap(ObjectReader is) throws IOException {
        Map textStyleMap = new HashMap();
        // Reads exactly FontKey.all().length styles and pairs them with keys by position.
        FontKey[] descriptors = FontKey
                .all();
        for (int i = 0; i < descriptors.length; i++) {
            FontSpec textStyle = readTextStyle(is);
            textStyleMap.put(descriptors[i], textStyle);
        }
        return textStyleMap;
    }

    /**
     * SneakyThrows lets an IOException from the writer escape without being declared.
     */
    @SneakyThrows
    public static void writeMapOfItems(ObjectWriter writer, Map map,
            List knownKeys, Serializer valueCodec) {
        // Requires one entry per known key and no null key. A null key would encode as 0, and the
        // count written must equal the number of pairs written below.
        Validate.isTrue(map.size() == knownKeys.size());
        Validate.isTrue(map.containsKey(null) == false);
        writer.writeInt(map.size());
        // Iterates knownKeys, not the map, so entries appear in list order. A key with no value in
        // the map passes null to writeObject.
        for (Iterator i = knownKeys.iterator(); i.hasNext();) {
            Object key = i.next();
            writer.writeInt(toIndex(key, knownKeys));
            writer.writeObject(valueCodec, map.get(key));
        }
    }

    public static Map readMapOfItems(ObjectReader reader,
            List knownKeys, Deserializer deserializer) throws IOException {
        Map map = new HashMap();
        // The reader does not require every known key; it stores however many pairs the stream
        // holds, and a code of 0 would give a null key.
        int size = reader.readInt();
        try {
            for (int i = 0; i < size; i++) {
                Object key = fromIndex(reader.readInt(), knownKeys);
                Object value = reader.readObject(
                        deserializer);
                map.put(key, value);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("IndexOutOfBoundsException with size: " + size, e);
        }
        return map;
    }

    @SneakyThrows
    public static void writeMapOfStrings(ObjectWriter s, Map stringMap,
            List knownKeys) {
        // Same checks and layout as writeMapOfItems, except each value is written as a string
        // after its key code.
        Validate.isTrue(stringMap.size() == knownKeys.size());
        Validate.isTrue(stringMap.containsKey(null) == false);
        s.writeInt(stringMap.size());
        for (Iterator i = knownKeys.iterator(); i.hasNext();) {
            Object key = i.next();
            s.writeInt(toIndex(key, knownKeys));
            s.writeString((String) stringMap.get(key));
        }

    }

    public static Map readMapOfStrings(ObjectReader is, List knownKeys)
            throws IOException {
        Map stringMap = new HashMap();
        int size = is.readInt();
        for (int i = 0; i < size; i++) {
            Object key = fromIndex(is.readInt(), knownKeys);
            String value = is.readString();
            stringMap.put(key, value);
        }
        return stringMap;
    }

    /**
     * A size of -1 marks a null list, so null survives a round trip; the list [4, 7] is written as
     * 2, 4, 7. Elements must be non-null Integers.
     */
    public static void writeIntList(ObjectWriter s, List ints) throws IOException {
        if (ints == null) {
            s.writeInt(-1);
        } else {
            s.writeInt(ints.size());
            for (Iterator i = ints.iterator(); i.hasNext();) {
                Integer val = (Integer) i.next();
                s.writeInt(val.intValue());
            }
        }
    }

    public static List readIntList(ObjectReader is) throws IOException {
        int size = is.readInt();
        // Only -1 means null; any other negative size is rejected as invalid input.
        if (size == -1) {
            return null;
        } else if (size < 0) {
            throw new IOException("Invalid list size: " + size);
        } else {
            List result = new ArrayList();
            for (int i = 0; i < size; i++) {
                result.add(new Integer(is.readInt()));
            }
            return result;
        }
    }

    /**
     * Writes the size and then each item through w, with no null marker, so c must be non-null.
     */
    public static void writeCollection(ObjectWriter s, Collection c, ItemWriter w) throws IOException {
        s.writeInt(c.size());
        for (Iterator i = c.iterator(); i.hasNext();) {
            Object item = i.next();
            w.writeItem(s, item);
        }
    }

    public static Set readSet(ObjectReader is, ItemReader r) throws IOException {
        // Items go into a HashSet, so equal items collapse and the set can end up smaller than the
        // count read.
        return (Set) readCollection(is, r, new HashSet());
    }

    public static LinkedList readLinkedList(ObjectReader is, ItemReader r) throws IOException {
        return (LinkedList) readCollection(is, r, new LinkedList());
    }

    private static Collection readCollection(ObjectReader is, ItemReader r,
            Collection c) throws IOException {
        // A count of zero or less reads nothing and returns c unchanged.
        int count = is.readInt();
        for (int i = 0; i < count; i++) {
            Object item = r.readItem(is);
            c.add(item);
        }
        return c;
    }
}
