package com.calrenor.norsatia.bean;

/**
 * 推送消息，NorsatiaApplication只保存它的引用
 */
public class PushMessageBean {
}
