/*
 * Response whose public data field wraps a StickerData holding the page_result list of DecalInfo
 * entries.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.DecalInfo;

import java.util.List;

/**
 * 贴纸
 */
public class StickerResponse extends BaseResponse {

	public class StickerData {
		public List<DecalInfo> page_result;
	}

	public StickerData data;
}
