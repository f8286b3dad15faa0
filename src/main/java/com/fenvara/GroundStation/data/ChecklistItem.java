/*
 * Mutable record for one checklist row: text, tick state and one of three type codes.
 */
package com.fenvara.GroundStation.data;

public class ChecklistItem {
    public boolean checked;
    public String text;

    public int type;
    static final public int CHECKABLE_ITEM = 0;
    static final public int INSTRUCTION_ITEM = 1;
    static final public int SECTION_TITLE = 2;

    /**
     * Leaves type at 0, which is CHECKABLE_ITEM, and checked false.
     */
    public ChecklistItem() {

    }

    public ChecklistItem(String text) {
        this.text = text;
        checked = false;
        type = CHECKABLE_ITEM;
    }
}
