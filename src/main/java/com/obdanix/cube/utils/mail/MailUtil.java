package com.obdanix.cube.utils.mail;

/**
 * 邮件工具类
 * 
 */
public class MailUtil {

	/**
	 * 发送邮件
	 * 
	 * @param toAddress
	 *            收件人地址
	 * @param subject
	 *            标题
	 * @param text
	 *            内容
	 */

	public static void sendMail(String toAddress, String subject, String text) {
		// 设置邮件标题、收件人和内容
		MailInfo sm = new MailInfo();
		sm.setSubject(subject);
		sm.setTo(toAddress);
		sm.setText(text);
		// createMimeMessage runs only after subject, recipient and text are all set, and setOut
		// runs only after it.
		sm.createMimeMessage();
		sm.setOut();
	}

}
