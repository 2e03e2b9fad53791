/*
 * Checks a password and its repeated entry and returns the first user-facing problem found, or
 * null when both pass.
 */
package com.dalnorex.parking.util;

public class TextProUitl
{
	public static final int PASSWORD_MIN_LENGTH = 6;

	// 校验两次输入的密码，通过时返回null，否则返回提示信息
	public static String checkPasswordInfo(String password, String passwordSure)
	{
		if (password == null || password.isEmpty() || passwordSure == null
				|| passwordSure.isEmpty())
		{
			return "请输入密码";
		}
		// Only the first entry is length-checked, because the equality check below covers the
		// second: "abc12"/"abc12" fails here, and "abcdef"/"abcdeg" fails on the mismatch.
		if (password.length() < PASSWORD_MIN_LENGTH)
		{
			return "密码长度不能少于6位";
		}
		if (!password.equals(passwordSure))
		{
			return "两次输入的密码不一致";
		}
		return null;
	}
}
