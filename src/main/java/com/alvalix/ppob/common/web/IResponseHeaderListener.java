/*
 * A callback that receives the headers of a network response.
 */
package com.alvalix.ppob.common.web;

import okhttp3.Headers;

public interface IResponseHeaderListener {
	void onHeadersResponse(Headers headers);
}
