/*
 * Collects static UI helpers: simple alert dialogs, prompts that send the user to real-name or
 * sign-password setup, and masking of ID numbers, phone numbers and names. It also has input
 * checks that return "OK" or a message to show, plus file-to-Base64, sharing and ID generation.
 * The certification prompts read the current user from SignApplication without a null check, so a
 * user must be set when they run.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.enums.EnumUIL;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.SetSignPwdActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class Common {

	public static void alert(Activity activity, String msg) {
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void alert(Activity activity, String title, String msg, String button) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
	}

	public static String createUUID() {
		// Removes the four dashes of the standard form, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 文件内容转Base64(无换行)，读取失败返回"" */
	public static String fileToBase64(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until the stream reports end of file. The whole file is held in
			// memory before encoding.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 签署次数，超过2100000000显示"无限" */
	public static String formatSignCount(long count) {
		// Uses the same threshold as SumInfo.total: 2100000000 itself is still shown as a number,
		// while 2100000001 is shown as unlimited.
		return count > 2100000000L ? "无限" : String.valueOf(count);
	}

	/** 本地文件路径转为图片加载用的 file:// 地址 */
	public static String getUriPath(String path) {
		return EnumUIL.file.value() + path;
	}

	/** 签署前未实名：提示并引导去实名认证 */
	public static void guideCertification_Sign(Activity activity) {
		// The message text depends on the user's status, and the dialog's buttons are then chosen
		// from the same status.
		guideCertification(activity, SignApplication.getInstance().getUserinfo().getCertifymarkGuideMsg_Sign());
	}

	/** 创建印章前未实名：提示并引导去实名认证 */
	public static void guideCertification_Seal(Activity activity) {
		guideCertification(activity, "完成实名认证后才能创建印章");
	}

	/**
	 * 未申请或被驳回时可以去认证，审核中、待打款时只提示
	 */
	private static void guideCertification(final Activity activity, String msg) {
		String mark = SignApplication.getInstance().getUserinfo().getCertifymark();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg);
		// Only the not-applied and rejected statuses, in their two variants each, get a button
		// that opens FaceStep1Activity. Other statuses get a single dismiss button.
		if (Contants.REAL_AUTH_UNAPPLY.equals(mark) || Contants.REAL_AUTH_HALF_UNAPPLY.equals(mark)
				|| Contants.REAL_AUTH_REFUSE.equals(mark) || Contants.REAL_AUTH_HALF_REFUSE.equals(mark)) {
			builder.setNegativeButton("忽略", null).setPositiveButton("去认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(activity, FaceStep1Activity.class));
				}
			});
		} else {
			builder.setPositiveButton("确定", null);
		}
		builder.show();
	}

	/** 未设置签署密码：提示并引导去设置 */
	public static void guideSetSignPwd(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("您还没有设置签署密码，请先设置签署密码")
				.setNegativeButton("取消", null)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, SetSignPwdActivity.class));
					}
				}).show();
	}

	/** 身份证号只显示首尾各1位 */
	public static String hideIdNo(String idNo) {
		if (idNo == null || idNo.length() < 3) {
			return idNo;
		}
		// Example: an 18-character number keeps its first and last characters with 16 stars
		// between them. Strings under 3 characters are returned unchanged, since masking would
		// leave nothing visible.
		return idNo.charAt(0) + stars(idNo.length() - 2) + idNo.charAt(idNo.length() - 1);
	}

	/** 手机号隐藏中间4位，如 138****5678 */
	public static String hideMobile(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		// Keeps the first 3 characters and everything from index 7 on. Shorter strings are
		// returned unchanged, and longer ones keep all their trailing characters.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 姓名只显示最后一个字 */
	public static String hideRealName(String name) {
		if (name == null || name.length() < 2) {
			return name;
		}
		// Example: "ABC" becomes "**C"; one-character names are returned unchanged.
		return stars(name.length() - 1) + name.charAt(name.length() - 1);
	}

	private static String stars(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	public static boolean isEmail(String email) {
		return ValidateUtil.emailValid(email);
	}

	/** 分享文件 */
	public static void shareUri(Activity activity, String fileName, Uri uri) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type == null ? "*/*" : type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
		activity.startActivity(Intent.createChooser(intent, "分享 " + fileName));
	}

	/** 登录密码：6-15个英文字母、数字或符号的组合（至少两类）；通过返回"OK"，否则返回提示 */
	public static String verificationLoginPwd(String pwd) {
		// The range 0x21 to 0x7e is printable ASCII without the space, so spaces and non-ASCII
		// characters fail here.
		if (pwd == null || !pwd.matches("[\\x21-\\x7e]{6,15}")) {
			return "登录密码须为6-15个英文字母、数字或符号";
		}
		// Counts letters, digits and other characters as three kinds. For example, "abc123" has
		// two kinds and passes, while "abcdef" has one and fails.
		int kinds = (pwd.matches(".*[A-Za-z].*") ? 1 : 0) + (pwd.matches(".*[0-9].*") ? 1 : 0)
				+ (pwd.matches(".*[^A-Za-z0-9].*") ? 1 : 0);
		if (kinds < 2) {
			return "登录密码须为英文字母、数字或符号的组合";
		}
		return "OK";
	}

	/** 手机号：1开头的11位数字；通过返回"OK"，否则返回提示 */
	public static String verificationMobile(String mobile) {
		// Empty input gets its own message before the format check.
		if (mobile == null || mobile.length() == 0) {
			return "请填写手机号";
		}
		return ValidateUtil.mobileValid(mobile) ? "OK" : "手机号码格式不正确";
	}

	/** 签署密码：6-16位，不含空白；通过返回"OK"，否则返回提示 */
	public static String verificationSignPwd(String pwd) {
		// \S excludes every whitespace character, so a single space anywhere fails.
		if (pwd == null || !pwd.matches("\\S{6,16}")) {
			return "签署密码须为6-16位，不能包含空格";
		}
		return "OK";
	}
}
