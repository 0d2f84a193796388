/*
 * Mirrors an array of RenderScript structs, each holding 104 floats, 104 unsigned ints, a float
 * radius and an unsigned radius, between Java objects and a device Allocation. Factory methods
 * build the Element layout and the Allocation; setters then store values in a Java-side Item array
 * and, when copyNow is set, pack them into bytes and upload them. A shared FieldPacker mirrors the
 * whole allocation, so copyAll can push every item at once. Public methods are synchronized on the
 * instance, which guards the item array and the packer.
 */
package app.general.lib;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;

import java.lang.ref.WeakReference;

public class ScriptField_ConvolveParams_s extends Script.FieldBase {

    /**
     * One struct's values on the Java side; ip and iradius use long so that unsigned 32-bit values
     * fit without going negative.
     */
    static public class Item {

        // 104 floats + 104 uints + radius + iradius
        public static final int sizeof=840;
        float[] fp;
        long[] ip;
        float radius;
        long iradius;
        Item() {
            fp = new float[104];
            ip = new long[104];
        }
    }

    private static WeakReference<Element> mElementCache = new WeakReference<>(null);
    private static WeakReference<RenderScript> mElementCacheRs = new WeakReference<>(null);

    /**
     * Reuses the cached Element only for the same RenderScript instance; a different context or a
     * collected reference rebuilds it. Weak references let both be garbage collected.
     */
    private static synchronized Element cachedElement(RenderScript rs) {
        Element e = mElementCache.get();
        if (e == null || mElementCacheRs.get() != rs) {
            e = createElement(rs);
            mElementCache = new WeakReference<>(e);
            mElementCacheRs = new WeakReference<>(rs);
        }
        return e;
    }

    private Item mItemArray[];

	private FieldPacker mIOBuffer=null;

    /**
     * The order of the add calls fixes the field indices used by setFromFieldPacker: 0 fp, 1 ip, 2
     * radius, 3 iradius.
     */
    public static Element createElement(RenderScript rs) {
        Element.Builder eb = new Element.Builder(rs);
        eb.add(Element.F32(rs), "fp", 104);
        eb.add(Element.U32(rs), "ip", 104);
        eb.add(Element.F32(rs), "radius");
        eb.add(Element.U32(rs), "iradius");
        return eb.create();
    }

    /**
     * Private path for the factories, which attach their own Allocation. It takes the cached
     * Element so that createCustom can compare it by identity.
     */
    private ScriptField_ConvolveParams_s(RenderScript rs) {
         mItemArray=null;
         mIOBuffer = null;
         mElement = cachedElement(rs);
    }

    /**
     * Builds a fresh Element rather than the cached one, then has Script.FieldBase.init create the
     * allocation with count entries.
     */
    public ScriptField_ConvolveParams_s(RenderScript rs, int count) {
        mItemArray=null;
        mIOBuffer = null;
        mElement = createElement(rs);
        init(rs, count);
    }

    public ScriptField_ConvolveParams_s(RenderScript rs, int count, int usages) {
        mItemArray=null;
        mIOBuffer = null;
        mElement = createElement(rs);
        init(rs, count, usages);
    }

    public static ScriptField_ConvolveParams_s create1D(RenderScript rs, int dimX, int usages) {
        ScriptField_ConvolveParams_s obj = new ScriptField_ConvolveParams_s(rs);

        obj.mAllocation = Allocation.createSized(rs, obj.mElement, dimX, usages);
        return obj;
    }

    public static ScriptField_ConvolveParams_s create1D(RenderScript rs, int dimX) {
        return create1D(rs, dimX, Allocation.USAGE_SCRIPT);
    }

    public static ScriptField_ConvolveParams_s create2D(RenderScript rs, int dimX, int dimY) {
        return create2D(rs, dimX, dimY, Allocation.USAGE_SCRIPT);
    }

    public static ScriptField_ConvolveParams_s create2D(RenderScript rs, int dimX, int dimY, int usages) {
        ScriptField_ConvolveParams_s obj = new ScriptField_ConvolveParams_s(rs);

        Type.Builder b = new Type.Builder(rs, obj.mElement);
        b.setX(dimX);
        b.setY(dimY);
        Type t = b.create();
        obj.mAllocation = Allocation.createTyped(rs, t, usages);
        return obj;
    }

    public static Type.Builder createTypeBuilder(RenderScript rs) {
        Element e = cachedElement(rs);
        return new Type.Builder(rs, e);
    }

    /**
     * The Type's element must be the very same object as the cached one, as in a builder from
     * createTypeBuilder with the same RenderScript; otherwise it throws before allocating.
     */
    public static ScriptField_ConvolveParams_s createCustom(RenderScript rs, Type.Builder tb, int usages) {
        ScriptField_ConvolveParams_s obj = new ScriptField_ConvolveParams_s(rs);
        Type t = tb.create();
        if (t.getElement() != obj.mElement) {
            throw new RSIllegalArgumentException("Type.Builder did not match expected element type.");
        }
        obj.mAllocation = Allocation.createTyped(rs, t, usages);
        return obj;
    }

    /**
     * Writes one item in declared field order, 840 bytes. Each array must have at least 104
     * entries, and the item must not be null.
     */
    private void copyToArrayLocal(Item i, FieldPacker fp) {
        int ct2;


        for (ct2 = 0; ct2 < 104; ct2++) {
            fp.addF32(i.fp[ct2]);
        }


        for (ct2 = 0; ct2 < 104; ct2++) {
            fp.addU32(i.ip[ct2]);
        }

        fp.addF32(i.radius);

        fp.addU32(i.iradius);
    }

    /**
     * The shared buffer is sized for the whole allocation, X items x 840 bytes. For index 3 it is
     * rewound to offset 2520 before packing.
     */
    private void copyToArray(Item i, int index) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
        mIOBuffer.reset(index * Item.sizeof);

        copyToArrayLocal(i, mIOBuffer);
    }
    /**
     * With copyNow, the item is written both into the shared mirror and into a one-item packer
     * that is uploaded at once at that index. Without it, the item waits for copyAll.
     */
    public synchronized void set(Item i, int index, boolean copyNow) {
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        mItemArray[index] = i;
        if (copyNow) {
            copyToArray(i, index);

            FieldPacker fp = new FieldPacker(Item.sizeof);
            copyToArrayLocal(i, fp);
            mAllocation.setFromFieldPacker(index, fp);
        }
    }

    public synchronized Item get(int index) {
        if (mItemArray == null) return null;
        return mItemArray[index];
    }

    /**
     * Replaces the array reference with v rather than copying it, so later edits to v show up in
     * get_fp. The upload reads the first 104 entries of v.
     */
    public synchronized void set_fp(int index, float[] v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].fp = v;
        if (copyNow) {
            // fp starts at byte 0 of the struct.
            mIOBuffer.reset(index * Item.sizeof +0);
            for (int ct1=0; ct1 < 104; ct1++) {
                mIOBuffer.addF32(v[ct1]);
            }

			FieldPacker fp = new FieldPacker(4 * 104);
            for (int ct1=0; ct1 < 104; ct1++) {
                fp.addF32(v[ct1]);
            }
            // Field index 0 updates only fp in the device struct at this index.
            mAllocation.setFromFieldPacker(index, 0, fp);
        }
    }

    public synchronized void set_ip(int index, long[] v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].ip = v;
        if (copyNow) {
            // ip starts after the 416 bytes of fp.
            mIOBuffer.reset(index * Item.sizeof +416);
            for (int ct1=0; ct1 < 104; ct1++) {
                mIOBuffer.addU32(v[ct1]);
            }

			FieldPacker fp = new FieldPacker(4 * 104);
            for (int ct1=0; ct1 < 104; ct1++) {
                fp.addU32(v[ct1]);
            }
            mAllocation.setFromFieldPacker(index, 1, fp);
        }
    }

    /**
     * The mirror offset is index x 840 + 832; index 2 gives 2512.
     */
    public synchronized void set_radius(int index, float v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].radius = v;
        if (copyNow) {
            mIOBuffer.reset(index * Item.sizeof +832);
            mIOBuffer.addF32(v);

			FieldPacker fp = new FieldPacker(4);
            fp.addF32(v);
            mAllocation.setFromFieldPacker(index, 2, fp);
        }
    }

    public synchronized void set_iradius(int index, long v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].iradius = v;
        if (copyNow) {
            // iradius is the last 4 bytes of the struct, at 836.
            mIOBuffer.reset(index * Item.sizeof +836);
            mIOBuffer.addU32(v);

			FieldPacker fp = new FieldPacker(4);
            fp.addU32(v);
            mAllocation.setFromFieldPacker(index, 3, fp);
        }
    }

    /**
     * Returns null when nothing has been set, but an index whose slot was never filled throws,
     * since its Item is null.
     */
    public synchronized float[] get_fp(int index) {
        if (mItemArray == null) return null;
        return mItemArray[index].fp;
    }
    public synchronized long[] get_ip(int index) {
        if (mItemArray == null) return null;
        return mItemArray[index].ip;
    }
    /**
     * Returns 0 when nothing has been set at any index.
     */
    public synchronized float get_radius(int index) {
        if (mItemArray == null) return 0;
        return mItemArray[index].radius;
    }
    public synchronized long get_iradius(int index) {
        if (mItemArray == null) return 0;
        return mItemArray[index].iradius;
    }

    /**
     * Needs every slot of mItemArray to be filled, then uploads the whole mirror from offset 0 in
     * one call.
     */
    public synchronized void copyAll() {
        for (int ct=0; ct < mItemArray.length; ct++) {
           copyToArray(mItemArray[ct], ct);
        }
        mAllocation.setFromFieldPacker(0, mIOBuffer);
    }

    /**
     * Keeps the first min(old, new) items; shrinking from 4 to 2 keeps items 0 and 1. When the
     * item array exists and the size is the same, it returns without touching the allocation.
     */
    public synchronized void resize(int newSize) {
        if (mItemArray != null) {
            int oldSize = mItemArray.length;
            int copySize = Math.min(oldSize, newSize);
            if (newSize == oldSize) {
                return;
            }
            Item ni[] = new Item[newSize];
            System.arraycopy(mItemArray, 0, ni, 0, copySize);
            mItemArray = ni;
        }
        mAllocation.resize(newSize);
        // Rebuilds the mirror at the size read back from the allocation's type after the resize,
        // which leaves it empty; only an existing mirror is replaced.
        if (mIOBuffer != null) {
            mIOBuffer = new FieldPacker(getType().getX() * Item.sizeof);
        }
    }

}
