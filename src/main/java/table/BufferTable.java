/*
 * Reads a table stored in a ByteBuffer through its vtable. reset points the object at a table
 * position and caches the vtable's start and size, and fieldOffset then uses those two values to
 * look up field slots.
 */
package table;

import java.nio.ByteBuffer;

public class BufferTable {
    public int position;
    public ByteBuffer buffer;
    public int vtableStart;
    public int vtableSize;

    public BufferTable() {
        // The shared TableSupport instance is created by the first table constructed and reused by
        // later ones.
        if (TableSupport.instance == null) {
            TableSupport.instance = new TableSupport();
        }
    }

    // Returns the stored offset for the given vtable slot, or 0 when the slot is outside the vtable.
    public final int fieldOffset(int vtableOffset) {
        return vtableOffset < this.vtableSize ? this.buffer.getShort(this.vtableStart + vtableOffset) : 0;
    }

    public final void reset(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.position = position;
            // The int at position is a backward distance: a table at 100 holding 12 puts its
            // vtable at 88, whose first short is the vtable's size in bytes.
            this.vtableStart = this.position - this.buffer.getInt(this.position);
            this.vtableSize = this.buffer.getShort(this.vtableStart);
            return;
        }
        // With a null buffer all three fields are zeroed, so fieldOffset returns 0 for any
        // non-negative slot.
        this.position = 0;
        this.vtableStart = 0;
        this.vtableSize = 0;
    }
}
