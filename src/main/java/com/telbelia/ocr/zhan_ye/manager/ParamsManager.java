/*
 * Picks the request-parameter builder for a URL by substring match and returns the RequestParams
 * it builds: OCRParams for loan and lend URLs, ZhanYeParams for all others.
 */
package com.telbelia.ocr.zhan_ye.manager;

import com.telbelia.ocr.zhan_ye.manager.params.BaseParams;
import com.telbelia.ocr.zhan_ye.manager.params.OCRParams;
import com.telbelia.ocr.zhan_ye.manager.params.ZhanYeParams;

import java.util.Map;

import org.xutils.http.RequestParams;

public class ParamsManager {

    protected String url;
    protected Map map;

    public ParamsManager(String url, Map map) {
        this.url = url;
        this.map = map;
    }

    public RequestParams generate() {

        BaseParams p = null;

        // Matching is plain substring, and /loanCredit/ does not contain /loan/. So a URL such as
        // /api/loanCar/save falls through to the second branch and later goes through
        // getLoanParams.
        if (url.contains("/lend/") || url.contains("/loan/")) {
            p = new OCRParams(url, map);
        } else if (url.contains("/loanCredit/") || url.contains("/loanCar/")) {
            p = new OCRParams(url, map);
        } else {
            p = new ZhanYeParams(url, map);
        }

        // Only /loanCredit/ and /loanCar/ URLs use getLoanParams. Both of those branches build
        // OCRParams, so ZhanYeParams.getLoanParams is never called from here.
        return !url.contains("/loanCredit/") && !url.contains("/loanCar/") ? p.getParams() : p.getLoanParams();
    }
}
