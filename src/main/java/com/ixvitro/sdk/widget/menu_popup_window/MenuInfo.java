package com.ixvitro.sdk.widget.menu_popup_window;

/**
 * 菜单信息
 */
public class MenuInfo {

	public String title;		/*标题*/
	public String summary;	/*摘要*/
	public String note;		/*备注*/
	/**
	 * Integer.MAX_VALUE means no icon; the adapter then shows no icon image.
	 */
	public int iconId;			/*图标ID*/

}
