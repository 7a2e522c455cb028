package com.calrenor.norsatia.event;

/**
 * @ClassName: CustomerEvent
 * @Description: 客户的事件定义
 * 
 */
public class CustomerEvent {

}
