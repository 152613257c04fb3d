/*
 * A callback for the emoji panel that receives the selected page and the tapped cell.
 */
package com.ixlefen;

public interface EmojiImplements {
	public void clickEmoji(int countf,int countc);//第一个参数为点所在的位置,第二个为点击位置
}
