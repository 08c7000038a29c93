package com.lorriria.driverlibrary.bean;

/**
 * 评分请求，页面不带参数
 */
public class EvaluateScoreBean {
}
