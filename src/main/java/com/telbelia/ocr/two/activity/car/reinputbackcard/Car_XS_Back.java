/*
 * Scans the back of a vehicle licence and lets the user review the result before returning it. On
 * start it reads the engine type and engine object from the launching intent, gives the type to
 * TRCardScan statically, and starts that scanner for a result. When the scan returns, four
 * recognised fields fill the edit boxes and TRCardScan's cropped field images are shown. A dialog
 * asks for manual input if any of those fields is missing. Confirming checks that all four boxes
 * are non-empty and sends them back to the caller.
 */
package com.telbelia.ocr.two.activity.car.reinputbackcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.card.OCRFORBITMAP;
import com.telbelia.ocr.two.card.OCRFORPATH;
import com.telbelia.ocr.two.card.TRCardScan;
import com.telbelia.ocr.two.util.DialogUtil;

public class Car_XS_Back extends BaseActivity {

    /**
     * Recognition engine taken from the "engine" extra and passed on unchanged in the scanner's
     * intent.
     */
    private TRECAPIImpl engineDemo;
    private CardInfo cardInfo;
    public int RESULT_GET_OK = 1;
    /**
     * Request code for the scanner launch, and the only code onActivityResult acts on.
     */
    public int RESULT_GET_CARD_OK = 2;
    /**
     * Engine type from the "status" extra; the result is copied into the form only when this is
     * TIDXSZCARD.
     */
    private TengineID myTengineID;

    /**
     * These four static bitmaps are set only in SetBitMap and refer to the same Bitmap objects
     * TRCardScan holds; being static, they outlive this activity instance.
     */
    public static Bitmap plateNumbersbitmap;
    public static Bitmap frameNumberbitmap;
    public static Bitmap vehicleBrandModelbitmap;
    public static Bitmap engineNumberbitmap;

    private LinearLayout startxszline;
    private LinearLayout startlprline;

    private EditText EditTextDP_MODEL;
    private EditText EditTextDP_VIN;
    private EditText EditTextDP_ENGINENO;
    private EditText EditTextDP_PLATENO;

    private ImageView ImageViewDP_MODEL;
    private ImageView ImageViewDP_VIN;
    private ImageView ImageViewDP_ENGINENO;
    private ImageView ImageViewDP_PLATENO;

    //行驶证背面字段
    private EditText EditTextDP_TYPE;           //车辆类型
    private ImageView ImageViewDP_TYPE;
    private EditText EditTextDP_OWNER;          //所有人
    private ImageView ImageViewDP_OWNER;
    private EditText EditTextDP_ADDRESS;        //住址
    private ImageView ImageViewDP_ADDRESS;
    private EditText EditTextDP_USECHARACTER;   //使用性质
    private ImageView ImageViewDP_USECHARACTER;
    private EditText EditTextDP_REGISTER_DATE;  //注册日期
    private ImageView ImageViewDP_REGISTER_DATE;
    private EditText EditTextDP_ISSUE_DATE;     //发证日期
    private ImageView ImageViewDP_ISSUE_DATE;

    private EditText EditTextLPRNUM;            //号码号牌
    private TengineID tengineID = TengineID.TUNCERTAIN;
    private String xs;

    OCRFORBITMAP ocrforbitmap = new OCRFORBITMAP();
    OCRFORPATH ocrforpath = new OCRFORPATH();


    public String getImageFromSDcard(String imgName) {
        String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
        return SDCARD_ROOT_PATH + "/" + imgName;
    }



    @Override
    protected int getResId() {
        return R.layout.rootocr;
    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void initView() {
        // Fixes the form to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        $(R.id.but_ok, true);
        EditTextDP_MODEL = (EditText) findViewById(R.id.editTextDPMODEL);
        EditTextDP_VIN = (EditText) findViewById(R.id.editTextDPVIN);
        EditTextDP_ENGINENO = (EditText) findViewById(R.id.editTextDPENGINENO);
        EditTextDP_PLATENO = (EditText) findViewById(R.id.editTextDPPLATENO);

        ImageViewDP_MODEL = (ImageView) findViewById(R.id.imageViewDPMODEL);
        ImageViewDP_VIN = (ImageView) findViewById(R.id.imageViewDPVIN);
        ImageViewDP_ENGINENO = (ImageView) findViewById(R.id.imageViewDPENGINENO);
        ImageViewDP_PLATENO = (ImageView) findViewById(R.id.imageViewDPPLATENO);

        EditTextDP_TYPE = (EditText) findViewById(R.id.editTextDPTYPE);
        EditTextDP_OWNER = (EditText) findViewById(R.id.editTextDPOWNER);
        EditTextDP_ADDRESS = (EditText) findViewById(R.id.editTextDPADDRESS);
        EditTextDP_USECHARACTER = (EditText) findViewById(R.id.editTextDPUSECHARACTER);
        EditTextDP_REGISTER_DATE = (EditText) findViewById(R.id.editTextDPREGISTER_DATE);
        EditTextDP_ISSUE_DATE = (EditText) findViewById(R.id.editTextDPISSUEDATE);

        ImageViewDP_TYPE = (ImageView) findViewById(R.id.imageViewDPTYPE);
        ImageViewDP_OWNER = (ImageView) findViewById(R.id.imageViewDPOWNER);
        ImageViewDP_ADDRESS = (ImageView) findViewById(R.id.imageViewDPADDRESS);
        ImageViewDP_USECHARACTER = (ImageView) findViewById(R.id.imageViewDPUSECHARACTER);
        ImageViewDP_REGISTER_DATE = (ImageView) findViewById(R.id.imageViewDPREGISTER_DATE);
        ImageViewDP_ISSUE_DATE = (ImageView) findViewById(R.id.imageViewDPISSUEDATE);
    }

    @Override
    protected void initData() {

        // Both extras are cast directly, so the launcher must supply them under these exact keys
        // with these types.
        myTengineID = (TengineID)getIntent().getSerializableExtra("status");
        engineDemo =(TRECAPIImpl)getIntent().getSerializableExtra("engine");

        // The engine type travels through TRCardScan's static setter, and only the engine object
        // goes in the intent, so this call must come before startActivityForResult.
        TRCardScan.SetEngineType(myTengineID);
        Intent it = new Intent(this, TRCardScan.class);
        it.putExtra("engine", engineDemo);
        // Scanner output comes back through onActivityResult with request code 2.
        startActivityForResult(it, RESULT_GET_CARD_OK);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // but_ok is the only id handled here; other clicks do nothing.
            case R.id.but_ok:
                Intent intent = new Intent();
                String carplates = EditTextDP_MODEL.getText().toString().trim();
                String caridentity = EditTextDP_VIN.getText().toString().trim();
                String carengine = EditTextDP_ENGINENO.getText().toString().trim();
                String carhm = EditTextDP_PLATENO.getText().toString().trim();
                // On failure isRequiredTrue has already shown a toast, and the activity stays open
                // for editing.
                if (isRequiredTrue()) {
                    intent.putExtra("EditTextDP_MODEL", carplates);     //车辆品牌型号
                    intent.putExtra("EditTextDP_VIN", caridentity);     //车架号
                    intent.putExtra("EditTextDP_ENGINENO", carengine);  //发动机号
                    intent.putExtra("EditTextDP_PLATENO", carhm);       //号码号牌
                    // The caller receives result code 2 and the four trimmed values, keyed by
                    // their field names.
                    setResult(2, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks model, VIN, engine number and plate in that order and stops at the first empty one,
     * so only one toast appears. Text is trimmed first, so whitespace counts as empty. For
     * example, model "  " and empty VIN gives only the model toast and returns false.
     */
    public boolean isRequiredTrue() {
        boolean validate = false;
        if (TextUtils.isEmpty(EditTextDP_MODEL.getText().toString().trim())) {
            toast("车辆品牌型号不能为空");
        }else if (TextUtils.isEmpty(EditTextDP_VIN.getText().toString().trim())) {
            toast("车架号不能为空");
        }else if ( TextUtils.isEmpty(EditTextDP_ENGINENO.getText().toString().trim())) {
            toast("发动机号码不能为空");
        }else if ( TextUtils.isEmpty(EditTextDP_PLATENO.getText().toString().trim())) {
            toast("号码号牌不能为空");
        }else {
            validate = true;
        }
        return validate;
    }

    /**
     * Reads the crops TRCardScan left in its static fields, so it must run after a scan has
     * returned.
     */
    private void SetBitMap() {
        ImageViewDP_MODEL.setImageBitmap(TRCardScan.DP_MODELImgBitmap);
        ImageViewDP_VIN.setImageBitmap(TRCardScan.DP_VINImgBitmap);
        ImageViewDP_ENGINENO.setImageBitmap(TRCardScan.DP_ENGINENOImgBitmap);
        ImageViewDP_PLATENO.setImageBitmap(TRCardScan.DP_PLATENOImgBitmap);
        plateNumbersbitmap = TRCardScan.DP_PLATENOImgBitmap;
        frameNumberbitmap = TRCardScan.DP_VINImgBitmap;
        vehicleBrandModelbitmap = TRCardScan.DP_MODELImgBitmap;
        engineNumberbitmap = TRCardScan.DP_ENGINENOImgBitmap;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is nothing to show, so the activity closes rather than
        // leaving an empty form.
        if(data == null){
            finish();
            return;
        }
        // Results for any other request code are ignored.
        if (requestCode == RESULT_GET_CARD_OK) {
            cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");

            if(null != cardInfo) {
                // An empty all-info string counts as a failed scan and closes the activity, as a
                // null CardInfo does.
                if (!"".equals(cardInfo.getAllinfo())) {
                    // For any other engine type the form stays empty and no images are set, but
                    // the activity stays open.
                    if (myTengineID == TengineID.TIDXSZCARD) {
                        EditTextDP_MODEL.setText(cardInfo.getFieldString(TFieldID.DP_MODEL));
                        EditTextDP_VIN.setText(cardInfo.getFieldString(TFieldID.DP_VIN));
                        EditTextDP_ENGINENO.setText(cardInfo.getFieldString(TFieldID.DP_ENGINENO));
                        EditTextDP_PLATENO.setText(cardInfo.getFieldString(TFieldID.DP_PLATENO));
                        // The boxes are filled before this check, so any fields that were
                        // recognised stay in place. The dialog only asks the user to type in the
                        // rest.
                        if (cardInfo.getFieldString(TFieldID.DP_MODEL) == null || cardInfo.getFieldString(TFieldID.DP_VIN) == null||
                                cardInfo.getFieldString(TFieldID.DP_ENGINENO) == null||cardInfo.getFieldString(TFieldID.DP_PLATENO) == null){
                            getDialog();
                        }
                        // Images are shown whether or not the dialog appeared.
                        SetBitMap();
                    }
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
    }
    /**
     * Shows a message saying the returned information is incomplete, with a button that only
     * closes the dialog.
     */
    private void getDialog() {
        DialogUtil.show(this, "返回信息不完整，请手动输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
