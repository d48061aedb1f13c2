package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetContacts reply (ContactListEntity).
 */
public class GetContactsResponse extends HttpResponse {
}
