package com.renrarix.yj.data.entity.onlinepay;

import com.renrarix.yj.util.network.http.BaseEntity;

/**
 * The GetUnpayCount reply (its caller reads only the code).
 */
public class UnpayCountEntity extends BaseEntity {
}
