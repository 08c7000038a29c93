/*
 * Fills a payment request from the arguments, fixing currency to CNY, country to CN and urlVer to
 * "2". extReserved ends up holding the extReserved argument, because its second assignment
 * replaces the placeholder text.
 */
package com.lorriria.hsjx.utils;

import com.huawei.hms.support.api.entity.pay.PayReq;

public class PayUtil {

	public static PayReq createPayReq(
			String productName,
			String productDesc,
			String applicationID,
			String requestId,
			String amount,
			String merchantId,
			int sdkChannel,
			String sign,
			String serviceCatalog,
			String merchantName,
			String extra,
			String url,
			String extReserved) {

		PayReq payReq = new PayReq();
		payReq.productName = productName;
		payReq.productDesc = productDesc;
		payReq.applicationID = applicationID;
		payReq.requestId = requestId;
		payReq.amount = amount;
		payReq.merchantId = merchantId;
		payReq.serviceCatalog = serviceCatalog;
		payReq.merchantName = merchantName;
		payReq.sdkChannel = sdkChannel;
		payReq.currency = "CNY";
		payReq.country = "CN";
		payReq.urlVer = "2";
		payReq.extReserved = "Here to fill in the Merchant reservation information";
		payReq.sign = sign;
		payReq.url = url;
		payReq.extReserved = extReserved;

		return payReq;
	}

}
