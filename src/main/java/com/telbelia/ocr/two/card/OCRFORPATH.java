/*
 * Runs ID-card recognition on one image file through TRECAPIImpl. It starts the engine, enables
 * head-image capture, selects the TIDCARD2 engine, loads the file, recognizes it, then reads the
 * name field and the head-image bytes. A failed step prints a message and returns early, and
 * nothing is returned to the caller.
 */
package com.telbelia.ocr.two.card;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;

public class OCRFORPATH {
    /**
     * Despite sharing the class name, this is an ordinary void method and not a constructor, so it
     * must be called on an instance.
     */
    public void OCRFORPATH(String loadimgPath, Context activity) {
        TRECAPIImpl mRecApi = new TRECAPIImpl();
        TStatus status = TStatus.TR_FAIL;
        status = mRecApi.TR_StartUP(activity, mRecApi.TR_GetEngineTimeKey());
        if (status == TStatus.TR_TIME_OUT) {
            System.out.print("引擎过期\n");
            return;
        }
        // The value 1 switches head-image output on, and TR_GetHeadImgBuf below depends on it.
        int tag = 1;
        mRecApi.TR_SetParam(TParam.T_SET_HEADIMG, tag);
        status = mRecApi.TR_SetSupportEngine(TengineID.TIDCARD2);
        if (status != TStatus.TR_OK) {
            System.out.print("引擎不支持\n");
            // Once the engine has started, every early exit releases it here before returning.
            mRecApi.TR_ClearUP();
            return;
        }
        status = mRecApi.TR_LoadImage(loadimgPath);
        if (status != TStatus.TR_OK) {
            //这个一般是加载不到镜像，说明是内存有问题或者加载的地址有问题
            System.out.print("引擎加载图片失败\n");
            mRecApi.TR_ClearUP();
            return;
        }
        //开始识别
        mRecApi.TR_RECOCR();
        //这里释放图片,只要不是想手动点编辑图片就要释放,或者直接调编辑图片接口
        mRecApi.TR_FreeImage();
        //识别结束取得结果，可以通过两个接口
        String ocrretbuf1 = mRecApi.TR_GetOCRStringBuf();    //取得识别串

        //这里如果选项没有除片或者框体就不能调用
        String ocrretbuf = mRecApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
        System.out.print("name ----\n" + ocrretbuf + "\n");


        byte[] data = mRecApi.TR_GetHeadImgBuf();
        int datasize = mRecApi.TR_GetHeadImgBufSize();

        // Size and buffer are both checked because the portrait can be absent and yield an empty
        // or null buffer.
        if (datasize > 0 && data != null && data.length > 0) {
            BitmapFactory.decodeByteArray(data, 0, datasize);
        }

        // Releases the engine at the end of the successful path.
        mRecApi.TR_ClearUP();

    }
}
