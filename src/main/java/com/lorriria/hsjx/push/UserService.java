package com.lorriria.hsjx.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光公共服务
 */
public class UserService  extends JCommonService {
}
