// Stand-in for the JunYu face library's native wrapper (InvokeSoLib). There is no native
// liveness engine: it captures no frames of its own (no NV21 photos), keeps the JPEG photos it is
// given, and hands the self photo back as the data buffer.
package com.junyufr.szt.util;

import java.util.HashMap;
import java.util.Map;

import cn.talreno.business.xian.util.jun_yu.struct.NV21PhotoBufParam;
import cn.talreno.business.xian.util.jun_yu.struct.OFDataParam;

public class InvokeSoLib {

    private static final InvokeSoLib sInstance = new InvokeSoLib();

    private byte[] mSelfPhotoJpg;
    private final Map<Integer, byte[]> mPhotoJpgs = new HashMap<>();

    public static InvokeSoLib getInstance() {
        return sInstance;
    }

    /** Starts a new session: photos from an earlier check are dropped; the self photo is kept. */
    public synchronized void Init() {
        mPhotoJpgs.clear();
    }

    public synchronized void setSelfPhotoJpgBuffer(byte[] jpg) {
        mSelfPhotoJpg = jpg;
    }

    /** 0 = the gray image is usable; -1 = no image was given. */
    public int checkSelfPhotoGrayBuffer(byte[] gray, int width, int height) {
        return gray == null || width <= 0 || height <= 0 ? -1 : 0;
    }

    /** Number of best-face frames captured by the liveness check: none without the engine. */
    public synchronized int getOFPhotoNum() {
        return 0;
    }

    /** Leaves outParam empty: there is no captured frame at any index. */
    public synchronized void getPhotoNV21Buffer(int index, NV21PhotoBufParam outParam) {
    }

    public synchronized void setPhotoJpgBuffer(int index, byte[] jpg) {
        mPhotoJpgs.put(index, jpg);
    }

    /** Copies the self photo into outParam (left unchanged when none was set). */
    public synchronized void getDataBuffer(OFDataParam outParam) {
        outParam.set(mSelfPhotoJpg);
    }
}
