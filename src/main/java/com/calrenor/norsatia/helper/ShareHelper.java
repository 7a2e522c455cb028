/*
 * Returns one promotional share text, picked at random from a fixed list on each call.
 */
package com.calrenor.norsatia.helper;

import java.util.Random;

/**
 * 获得分享内容
 */
public class ShareHelper {
	
	private static String[] contents = new String[] {
			"汪峰老师对不起，#金牌经纪人#要上头条了！", 
			"晚安，过去！#金牌经纪人#开启全民躺着挣钱新纪元！",
			"屌丝变土豪？#金牌经纪人#给你这样的机会！", 
			"#金牌经纪人#爆火，惊喜不断，谁能比我牛？",
			"#金牌经纪人#就是你的小苹果，惊喜无极限！", 
			"玩转#金牌经纪人#，让你赚不停！",
			"#金牌经纪人#帮你轻松赚钱想去哪就去哪！", 
			"你不知道的2014，#金牌经纪人#为您而来！", 
			"#金牌经纪人#惊喜每一步，赚钱无极限！",
			"#金牌经纪人#下载就是赚到，简直就是捡钱！",
			"不流行捡肥皂了，上#金牌经纪人#捡钱去啦！", 
			"还在为缺钱闷闷不乐？#金牌经纪人#一夜摇身变土豪！",
			"用了#金牌经纪人#，感觉自己萌萌哒，赚钱如此容易！" };

	public static String getShareContent(){
		int size = contents.length;
		Random r = new Random();
		// nextInt(size) gives a value from 0 to size-1, here 0 to 12 for the 13 texts, so the
		// index always stays inside contents.
		int i = r.nextInt(size);
		return contents[i];
	}
	

}
