package com.renrarix.yj.data.entity.gradezone;

import com.renrarix.yj.util.network.http.BaseEntity;

/**
 * The GetNoReadBlogCount reply (its caller reads only the code).
 */
public class GZUnreadListEntity extends BaseEntity {
}
