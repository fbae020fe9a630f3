/*
 * A live read-only list over a MultiAllocationSpec's options. Its size and each element are read
 * from the owner's types at call time, and each option maps to the selector of its current form.
 */
package com.meltalor.allocation;

import java.util.AbstractList;

class AllocationTypeList extends AbstractList {
    final MultiAllocationSpec owner;
    AllocationTypeList(MultiAllocationSpec owner) {
        this.owner = owner;
    }

    public PaymentType getAllocationTypeAt(int index) {
        return ((AllocationSpec) owner.types.get(index)).getFormConfig().selector;
    }

    @Override
    public int size() {
        return owner.types.size();
    }

    @Override
    public Object get(int index) {
        return this.getAllocationTypeAt(index);
    }

}
