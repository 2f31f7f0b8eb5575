/*
 * Posts a text to Sina Weibo or Tencent Weibo, authorizing first when no usable access token is
 * stored, and reports outcomes as text messages posted to the handler from Zhuaniqiu.getHandler().
 * All state is static: the pending text, the last Activity, and each service's token, API object
 * and callback are shared by the share methods and the SDK callbacks. For Sina, shareSinaWeibo
 * posts at once with an unexpired stored token; otherwise it starts SSO or dialog authorization,
 * and AuthDialogListener saves the new token and posts the pending text. For Tencent,
 * shareTencentWeibo posts with the persisted ACCESS_TOKEN or runs tencentAuth, whose listener
 * saves the token fields and posts. The host Activity must forward onActivityResult for Sina SSO,
 * and may call resendTecentWeiboText after the fallback Authorize activity.
 */
package com.rennonia.zhuaniqiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpCallback so onResult can interpret a Tencent ModelResult; the share entry points
 * are static and use the singleton only as the enclosing object for the non-static listener
 * classes.
 */
public class WeiboManager implements HttpCallback {
	
	/**
	 * Created lazily by getInstance; AuthDialogListener and SinaWBUpdateListener are inner
	 * classes, so each is built as getInstance().new ... and needs this object.
	 */
	private static WeiboManager instance = null;

	/**
	 * Text waiting to be posted once authorization finishes; set by both share paths, read by the
	 * listeners and resendTecentWeiboText, and cleared only by a successful Sina update.
	 */
	private static String weiboText = null;
	static SinaWBUpdateListener mSinaWBUpdateListener;

	private static Oauth2AccessToken mSinaAccessToken;
	private static Weibo mSinaWeibo;
	/**
	 * Kept static so onActivityResult can hand the SSO result back to the same handler that
	 * started authorization; stays null until the first SSO attempt.
	 */
	static SsoHandler mSinaSsoHandler;
	/**
	 * Last Activity passed to a share method; every callback uses it for string resources, so a
	 * share method must have run before any callback fires.
	 */
	static Activity mContext;
	/**
	 * Rebuilt on each shareTencentWeibo call and reused by onAuthPassed and resendTecentWeiboText.
	 */
	static HttpCallback mTxCallBack;

	private static String mTxAccessToken;
	/**
	 * Set to true only in onWeiBoNotInstalled; resendTecentWeiboText resets it before posting, so
	 * one fallback authorization leads to at most one resend.
	 */
	private static boolean mTxUseOAuth20 = false;

	private static WeiboAPI mTxWeiboAPI;

	/**
	 * Not synchronized; returns the object created on the first call for all later calls.
	 */
	public static WeiboManager getInstance() {
		if (instance == null)
			instance = new WeiboManager();
		return instance;
	}

	/**
	 * Each message carries what 1001, the text as obj and the flag as arg1; callers in this class
	 * pass only 0 or 1.
	 */
	private static void sendToMainUIMessage(String text, int flag) {
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = text;
		msg.arg1 = flag;
		Zhuaniqiu.getHandler().sendMessage(msg);
	}

	public static Oauth2AccessToken getSinaAccessToken() {
		return mSinaAccessToken;
	}

	public static void setSinaAccessToken(Oauth2AccessToken accessToken) {
		WeiboManager.mSinaAccessToken = accessToken;
	}

	/**
	 * Turns a Sina error response into a message: non-JSON text is posted unchanged, a JSON body
	 * is looked up by its error_code, and a non-numeric error_code makes parseInt throw
	 * NumberFormatException out of this method.
	 */
	static void formatSinaWeiboWithUserInfo(String message) {
		String sharedInfo = null;
		// A null message posts nothing.
		if (message != null && message.length() >= 0) {
			JSONObject object = null;
			try {
				object = new JSONObject(message);
			} catch (JSONException e) {
				sendToMainUIMessage(message, 1);
				return;
			}
			// optString gives the string form of a numeric value, so {"error_code":20019} yields
			// "20019", parses to 20019 and selects that case's text.
			String errorCode = object.optString("error_code");
			int code = 0;
			// optString returns "" when the key is missing
			if (errorCode != null && errorCode.length() > 0)
				code = Integer.parseInt(errorCode);
			switch (code) {
			case 10001:
				sharedInfo = "系统错误";
				break;
			case 10002:
				sharedInfo = "服务端资源不可用";
				break;
			case 10003:
				sharedInfo = "远程服务出错";
				break;
			case 10005:
				sharedInfo = "该资源需要appkey拥有更高级的授权";
				break;
			case 10006:
				sharedInfo = "缺少 source参数(appkey)";
				break;
			case 10007:
				sharedInfo = "不支持的 MediaType (%s)";
				break;
			case 10008:
				sharedInfo = "错误:参数错误，请参考API文档";
				break;
			case 10009:
				sharedInfo = "任务过多，系统繁忙";
				break;
			case 10010:
				sharedInfo = "任务超时";
				break;
			case 10011:
				sharedInfo = "RPC错误";
				break;
			case 10012:
				sharedInfo = "非法请求";
				break;
			case 10013:
				sharedInfo = "不合法的微博用户";
				break;
			case 10014:
				sharedInfo = "第三方应用访问api接口权限受限制";
				break;
			case 10016:
				sharedInfo = "错误:缺失必选参数:%s，请参考API文档";
				break;
			case 10017:
				sharedInfo = "错误:参数值非法,希望得到 (%s),实际得到 (%s)，请参考API文档";
				break;
			case 10018:
				sharedInfo = "请求长度超过限制";
				break;
			case 10020:
				sharedInfo = "接口不存在";
				break;
			case 10021:
				sharedInfo = "请求的HTTP METHOD不支持";
				break;
			case 10022:
				sharedInfo = "IP请求超过上限";
				break;
			case 10023:
				sharedInfo = "用户请求超过上限";
				break;
			case 10024:
				sharedInfo = "用户请求接口%s超过上限";
				break;
			case 10025:
				sharedInfo = "内部接口参数错误";
				break;
			case 20001:
				sharedInfo = "IDS参数为空";
				break;
			case 20002:
				sharedInfo = "uid参数为空";
				break;
			case 20003:
				sharedInfo = "用户不存在";
				break;
			case 20005:
				sharedInfo = "不支持的图片类型,仅仅支持JPG,GIF,PNG";
				break;
			case 20006:
				sharedInfo = "图片太大";
				break;
			case 20007:
				sharedInfo = "请确保使用multpart上传了图片";
				break;
			case 20008:
				sharedInfo = "内容为空";
				break;
			case 20009:
				sharedInfo = "id列表太长了";
				break;
			case 20012:
				sharedInfo = "输入文字太长，请确认不超过140个字符";
				break;
			case 20013:
				sharedInfo = "输入文字太长，请确认不超过300个字符";
				break;
			case 20014:
				sharedInfo = "传入参数有误，请再调用一次";
				break;
			case 20016:
				sharedInfo = "发微博太多啦，休息一会儿吧";
				break;
			case 20017:
				sharedInfo = "你刚刚已经发送过相似内容了哦，先休息一会吧";
				break;
			case 20019:
				sharedInfo = "不要太贪心哦，发一次就够啦";
				break;
			case 20023:
				sharedInfo = "很抱歉，此功能暂时无法使用，如需帮助请联系@微博客服 或者致电客服电话400 690 0000";
				break;
			case 20031:
				sharedInfo = "需要弹出验证码";
				break;
			case 20032:
				sharedInfo = "微博发布成功。目前服务器数据同步可能会有延迟，请耐心等待1-2分钟。谢谢";
				break;
			case 20033:
				sharedInfo = "登陆状态异常";
				break;

			// Weibo
			case 20101:
				sharedInfo = "不存在的微博";
				break;
			case 20102:
				sharedInfo = "不是你发布的微博";
				break;
			case 20103:
				sharedInfo = "不能转发自己的微博";
				break;
			case 20109:
				sharedInfo = "微博 id为空";
				break;
			case 20111:
				sharedInfo = "不能发布相同的微博";
				break;
			case 20112:
				sharedInfo = "由于作者隐私设置，你没有权限查看此微博";
				break;
			case 20114:
				sharedInfo = "标签名太长";
				break;
			case 20115:
				sharedInfo = "标签不存在";
				break;
			case 20116:
				sharedInfo = "标签已存在";
				break;
			case 20117:
				sharedInfo = "最多200个标签";
				break;
			case 20118:
				sharedInfo = "最多5个标签";
				break;
			case 20119:
				sharedInfo = "标签搜索失败";
				break;
			case 20120:
				sharedInfo = "由于作者设置了可见性，你没有权限转发此微博";
				break;
			case 20121:
				sharedInfo = "visible参数非法";
				break;
			case 20122:
				sharedInfo = "应用不存在";
				break;
			case 20123:
				sharedInfo = "最多屏蔽200个应用";
				break;
			case 20124:
				sharedInfo = "最多屏蔽500条微博";
				break;
			case 20125:
				sharedInfo = "没有屏蔽过此应用";
				break;
			case 20126:
				sharedInfo = "不能屏蔽新浪应用";
				break;
			case 20127:
				sharedInfo = "已添加了此屏蔽";
				break;
			case 20128:
				sharedInfo = "删除屏蔽失败";
				break;
			case 20129:
				sharedInfo = "没有屏蔽任何应用";
				break;
			case 20130:
				sharedInfo = "由于作者隐私设置，你没有权限评论此微博";
				break;
			// Comment
			case 20201:
				sharedInfo = "不存在的微博评论";
				break;
			case 20203:
				sharedInfo = "不是你发布的评论";
				break;
			case 20204:
				sharedInfo = "评论ID为空";
				break;
			case 20206:
				sharedInfo = "作者只允许关注用户评论";
				break;
			case 20207:
				sharedInfo = "作者只允许可信用户评论";
				break;
			case 20401:
				sharedInfo = "域名不存在";
				break;
			case 20402:
				sharedInfo = "verifier错误";
				break;
			case 20403:
				sharedInfo = "屏蔽用户列表中存在此uid";
				break;
			case 20404:
				sharedInfo = "屏蔽用户列表中不存在此uid";
				break;
			case 20405:
				sharedInfo = "uid对应用户不是登录用户的好友";
				break;
			case 20406:
				sharedInfo = "屏蔽用户个数超出上限";
				break;
			case 20407:
				sharedInfo = "没有合适的uid";
				break;
			case 20408:
				sharedInfo = "从feed屏蔽列表中，处理用户失败";
				break;
			// Friendships
			case 20501:
				sharedInfo = "错误:source_user 或者target_user用户不存在";
				break;
			case 20502:
				sharedInfo = "必须输入目标用户id或者 screen_name";
				break;
			case 20503:
				sharedInfo = "关系错误，user_id必须是你关注的用户";
				break;
			case 20504:
				sharedInfo = "你不能关注自己";
				break;
			case 20505:
				sharedInfo = "加关注请求超过上限";
				break;
			case 20506:
				sharedInfo = "已经关注此用户";
				break;
			case 20507:
				sharedInfo = "需要输入验证码";
				break;
			case 20508:
				sharedInfo = "根据对方的设置，你不能进行此操作";
				break;
			case 20509:
				sharedInfo = "悄悄关注个数到达上限";
				break;
			case 20510:
				sharedInfo = "不是悄悄关注人";
				break;
			case 20511:
				sharedInfo = "已经悄悄关注此用户";
				break;
			case 20512:
				sharedInfo = "你已经把此用户加入黑名单，加关注前请先解除";
				break;
			case 20513:
				sharedInfo = "你的关注人数已达上限";
				break;
			case 20521:
				sharedInfo = "hi超人，你今天已经关注很多嘞，接下来的时间想想如何让大家都来关注你吧！";
				break;
			case 20522:
				sharedInfo = "还未关注此用户";
				break;
			case 20523:
				sharedInfo = "还不是粉丝";
				break;
			case 20524:
				sharedInfo = "hi超人，你今天已经取消关注很多嘞，接下来的时间想想如何让大家都来关注你吧！";
				break;
			// UserList
			case 20601:
				sharedInfo = "列表名太长，请确保输入的文本不超过10个字符";
				break;
			case 20602:
				sharedInfo = "列表描述太长，请确保输入的文本不超过70个字符";
				break;
			case 20603:
				sharedInfo = "列表不存在";
				break;
			case 20604:
				sharedInfo = "不是对象所属者";
				break;
			case 20605:
				sharedInfo = "列表名或描述不合法";
				break;
			case 20606:
				sharedInfo = "记录已存在";
				break;
			case 20607:
				sharedInfo = "错误:数据库错误，请联系系统管理员";
				break;
			case 20608:
				sharedInfo = "列表名冲突";
				break;
			case 20610:
				sharedInfo = "目前不支持私有分组";
				break;
			case 20611:
				sharedInfo = "创建list失败";
				break;
			case 20612:
				sharedInfo = "目前只支持私有分组";
				break;
			case 20613:
				sharedInfo = "错误:不能创建更多的列表";
				break;
			case 20614:
				sharedInfo = "已拥有列表上下，请参考API文档";
				break;
			case 20615:
				sharedInfo = "成员上线，请参考API文档";
				break;
			case 20616:
				sharedInfo = "不支持的分组类型";
				break;
			case 20617:
				sharedInfo = "最大返回300条";
				break;
			case 20618:
				sharedInfo = "uid 不在列表中";
				break;
			case 20701:
				sharedInfo = "不能提交相同的标签";
				break;
			case 20702:
				sharedInfo = "最多两个标签";
				break;
			case 20704:
				sharedInfo = "您已经收藏了此微博";
				break;
			case 20705:
				sharedInfo = "此微博不是您的收藏";
				break;
			case 20706:
				sharedInfo = "操作失败";
				break;
			// Trends
			case 20801:
				sharedInfo = "trend_name是空值";
				break;
			case 20802:
				sharedInfo = "trend_id是空值";
				break;
			case 21001:
				sharedInfo = "标签参数为空";
				break;
			case 21002:
				sharedInfo = "标签名太长，请确保每个标签名不超过14个字符";
				break;
			// Account
			case 21101:
				sharedInfo = "参数domain错误";
				break;
			case 21102:
				sharedInfo = "该手机号已经被使用";
				break;
			case 21103:
				sharedInfo = "该用户已经绑定手机";
				break;
			case 21104:
				sharedInfo = "verifier错误";
				break;
			case 21105:
				sharedInfo = "你的手机号近期频繁绑定过多个帐号，如果想要继续绑定此帐号，请拨打客服电话400 690 0000申请绑定";
				break;
			case 21108:
				sharedInfo = "原始密码错误";
				break;
			case 21109:
				sharedInfo = "新密码错误";
				break;
			case 21110:
				sharedInfo = "此用户暂时没有绑定手机";
				break;
			case 21111:
				sharedInfo = "教育信息过多";
				break;
			case 21112:
				sharedInfo = "学校不存在";
				break;
			case 21113:
				sharedInfo = "教育信息不存在";
				break;
			case 21114:
				sharedInfo = "没有用户有教育信息";
				break;
			case 21115:
				sharedInfo = "职业信息不存在";
				break;
			case 21116:
				sharedInfo = "没有用户有职业信息";
				break;
			case 21117:
				sharedInfo = "此用户没有qq信息";
				break;
			case 21118:
				sharedInfo = "学校已存在";
				break;
			case 21119:
				sharedInfo = "没有合法的uid";
				break;
			case 21120:
				sharedInfo = "此用户没有微号信息";
				break;
			case 21121:
				sharedInfo = "此微号已经存在";
				break;
			case 21122:
				sharedInfo = "用户手机绑定状态为待绑定";
				break;
			case 21123:
				sharedInfo = "用户未绑定手机";
				break;
			// Auth
			case 21301:
				sharedInfo = "认证失败";
				break;
			case 21302:
				sharedInfo = "用户名或密码不正确";
				break;
			case 21303:
				sharedInfo = "用户名密码认证超过请求限制";
				break;
			case 21304:
				sharedInfo = "版本号错误";
				break;
			case 21305:
				sharedInfo = "缺少必要的参数";
				break;
			case 21306:
				sharedInfo = "Oauth参数被拒绝";
				break;
			case 21307:
				sharedInfo = "时间戳不正确";
				break;
			case 21308:
				sharedInfo = "nonce参数已经被使用";
				break;
			case 21309:
				sharedInfo = "签名算法不支持";
				break;
			case 21310:
				sharedInfo = "签名值不合法";
				break;
			case 21311:
				sharedInfo = "consumer_key不存在";
				break;
			case 21312:
				sharedInfo = "consumer_key不合法";
				break;
			case 21313:
				sharedInfo = "consumer_key缺失";
				break;
			case 21314:
				sharedInfo = "Token已经被使用";
				break;
			case 21315:
				sharedInfo = "Token已经过期";
				break;
			case 21316:
				sharedInfo = "Token不合法";
				break;
			case 21317:
				sharedInfo = "Token不合法";
				break;
			case 21318:
				sharedInfo = "Pin码认证失败";
				break;
			case 21319:
				sharedInfo = "授权关系已经被解除";
				break;
			case 21320:
				sharedInfo = "不支持的协议";
				break;
			case 21321:
				sharedInfo = "未审核的应用使用人数超过限制";
				break;
			case 21322:
				sharedInfo = "重定向地址不匹配";
				break;
			case 21323:
				sharedInfo = "请求不合法";
				break;
			case 21324:
				sharedInfo = "client_id或client_secret参数无效";
				break;
			case 21325:
				sharedInfo = "提供的Access Grant是无效的、过期的或已撤销的";
				break;
			case 21326:
				sharedInfo = "客户端没有权限";
				break;
			case 21327:
				sharedInfo = "token过期";
				break;
			case 21328:
				sharedInfo = "不支持的 GrantType";
				break;
			case 21329:
				sharedInfo = "不支持的 ResponseType";
				break;
			case 21330:
				sharedInfo = "用户或授权服务器拒绝授予数据访问权限";
				break;
			case 21331:
				sharedInfo = "服务暂时无法访问";
				break;
			// AccessControl
			case 21501:
				sharedInfo = "access_token 无效";
				break;
			case 21502:
				sharedInfo = "禁止使用此认证方式";
				break;
			case 21503:
				sharedInfo = "IP是空值";
				break;
			case 21504:
				sharedInfo = "参数url是空值";
				break;
			case 21601:
				sharedInfo = "系统繁忙请重试";
				break;
			case 21602:
				sharedInfo = "找不到模板ID XXX";
				break;
			case 21603:
				sharedInfo = "修改数据报错";
				break;
			case 21604:
				sharedInfo = "已有通知的appkey校验失败";
				break;
			case 21605:
				sharedInfo = "创建模板超过最大限制";
				break;
			case 21610:
				sharedInfo = "授权失败";
				break;
			case 21611:
				sharedInfo = "非法appkey";
				break;
			case 21612:
				sharedInfo = "无效IP";
				break;
			case 21613:
				sharedInfo = "参数错误，需要通知id或者标题内容参数";
				break;
			case 21620:
				sharedInfo = "参数错误，uid参数必须与登录用户一致，授权用户uid %s 参数uid %s";
				break;
			case 21650:
				sharedInfo = "未找到通知id";
				break;
			case 21651:
				sharedInfo = "只有appkey所有人能发通知";
				break;
			case 21652:
				sharedInfo = "通知模板状态不对，不能发送";
				break;
			case 21653:
				sharedInfo = "通知模板与发送通知appkey不一致";
				break;
			case 21654:
				sharedInfo = "通知发送失败，请重试";
				break;
			case 21655:
				sharedInfo = "通知请求非法";
				break;
			case 21656:
				sharedInfo = "通知模板与发送通知变量不匹配";
				break;
			// Remind
			case 21701:
				sharedInfo = "提醒失败，需要权限";
				break;
			case 21702:
				sharedInfo = "无效分类";
				break;
			case 21703:
				sharedInfo = "无效状态码";
				break;
			case 21901:
				sharedInfo = "地理信息输入错误";
				break;
			// Reached for unlisted codes and for code 0, which a response without error_code
			// produces.
			default:
				sharedInfo = "分享失败";
				break;
			}
			// Every mapped error is posted with flag 1.
			sendToMainUIMessage(sharedInfo, 1);
		}
	}

	/**
	 * A null result is ignored; any other object is cast to ModelResult, so a different type
	 * throws ClassCastException. Expired results post the error text with flag 0, success calls
	 * BaseHelper.shareSuccess and posts R.string.sharedSucess with flag 1, and other failures post
	 * the error text with flag 1.
	 */
	@Override
	public void onResult(Object object) {
		if (object != null) {
			if (((ModelResult) object).isExpires()) {
				sendToMainUIMessage(((ModelResult) object).getError_message(), 0);
			} else if (((ModelResult) object).isSuccess()) {
				BaseHelper.shareSuccess("", "", "");
				sendToMainUIMessage(mContext.getResources().getString(R.string.sharedSucess), 1);
			} else
				sendToMainUIMessage(((ModelResult) object).getError_message(), 1);
		}
	}

	/**
	 * Has to be called from the host Activity's onActivityResult so the SSO flow can complete; it
	 * does nothing when no SSO attempt has been made.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSinaSsoHandler != null) {
        	mSinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	
	/**
	 * Sets the SDK secret and instance from Configure on each call, then replaces the static token
	 * with the persisted one before deciding whether to post directly or authorize.
	 */
	public static void shareSinaWeibo(Activity context, String text) {

		boolean isSSO = true;
		mContext = context;
		Weibo.setAppSecret(Configure.getSinaConsumerSecret());
		mSinaWeibo = Weibo.getInstance(Configure.getSinaConsumerKey(), Configure.getSinaRedirectUrl());

		setSinaAccessToken(AccessTokenKeeper.readAccessToken(mContext));
		if (getSinaAccessToken() != null && !TextUtils.isEmpty(getSinaAccessToken().getToken())) {
			Oauth2AccessToken token = getSinaAccessToken();
			// Expiry is compared in epoch milliseconds: a token expiring any time after now passes
			// before() and is used without re-authorizing.
			Date expDate = new Date(token.getExpiresTime());
			Date now = new Date(System.currentTimeMillis());
			if (now.before(expDate)) {
				StatusesAPI api = new StatusesAPI(token);
				// String.valueOf turns a null text into "null". This branch leaves weiboText
				// unchanged, yet SinaWBUpdateListener still clears it on success.
				api.update(String.valueOf(text), "", "", WeiboManager.getInstance().new SinaWBUpdateListener());
			} else {
				// Saved so AuthDialogListener.onComplete can post it once the new token arrives.
				weiboText = text;
				// SSO is used only when the SDK's SsoHandler class is available
				try {
					Class.forName("com.weibo.sdk.android.sso.SsoHandler");
				} catch (ClassNotFoundException e) {
					isSSO = false;
				}
				// Without the SSO class the SDK's dialog authorization is used with the same
				// listener.
				if (!isSSO)
					mSinaWeibo.authorize(mContext, WeiboManager.getInstance().new AuthDialogListener());
				else {
					// Stored statically so onActivityResult reaches this handler.
					mSinaSsoHandler = new SsoHandler(mContext, mSinaWeibo);
					mSinaSsoHandler.authorize(WeiboManager.getInstance().new AuthDialogListener());
				}

			}
		} else {
			// Same flow as an expired token, except that a missing SSO class also posts
			// R.string.weiboAppNotInstall with flag 1 before falling back to the dialog.
			weiboText = text;
			try {
				Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			} catch (ClassNotFoundException e) {
				isSSO = false;
				sendToMainUIMessage(mContext.getResources().getString(R.string.weiboAppNotInstall), 1);
			}
			if (!isSSO)
				mSinaWeibo.authorize(mContext, WeiboManager.getInstance().new AuthDialogListener());
			else {
				mSinaSsoHandler = new SsoHandler(mContext, mSinaWeibo);
				mSinaSsoHandler.authorize(WeiboManager.getInstance().new AuthDialogListener());
			}
		}
	}
	
	
	/**
	 * Relies on shareTencentWeibo having set mContext, mTxCallBack and weiboText; posts nothing
	 * unless mTxUseOAuth20 is set and a non-empty ACCESS_TOKEN is persisted.
	 */
	public static void resendTecentWeiboText() {
		if (mTxUseOAuth20) {
			mTxUseOAuth20 = false;
			mTxAccessToken = Util
					.getSharePersistent(mContext, "ACCESS_TOKEN");
			if (mTxAccessToken != null && !"".equals(mTxAccessToken)) {
				AccountModel account = new AccountModel(mTxAccessToken);
				mTxWeiboAPI = new WeiboAPI(account);
				// Posts the pending text with zero coordinates through the callback built by the
				// last shareTencentWeibo call.
				mTxWeiboAPI.writeWeibo(mContext, weiboText, "json", 0.0, 0.0, 0,
						0, mTxCallBack, null, 4, 0);
			}
		}
	}
	
	/**
	 * Records the text and Activity first, since the callback and the auth listener read them
	 * later.
	 */
	public static void shareTencentWeibo(Activity context, String weibo) {
		weiboText = weibo;
		mContext = context;
		double latitude = 0;
		double longitude = 0;
		// Any non-null result counts as success and null as R.string.sharedException; both
		// messages use flag 0.
		mTxCallBack = new HttpCallback() {
			@Override
			public void onResult(Object object) {
				ModelResult result = (ModelResult) object;
				if (result != null) {
					BaseHelper.shareSuccess("", "", "");
					sendToMainUIMessage(mContext.getResources().getString(R.string.sharedSucess), 0);
				} else
					sendToMainUIMessage(mContext.getResources().getString(R.string.sharedException), 0);
			}
		};
		mTxAccessToken = Util
				.getSharePersistent(context, "ACCESS_TOKEN");
		if (mTxAccessToken != null && !"".equals(mTxAccessToken)) {
			AccountModel account = new AccountModel(mTxAccessToken);
			mTxWeiboAPI = new WeiboAPI(account);
			// The fifth and fourth arguments are longitude and latitude, both fixed at 0.
			mTxWeiboAPI.writeWeibo(context, weibo, "json", longitude, latitude,
					0, 0, mTxCallBack, null, 4, 0);
		} else {
			// Long.valueOf throws NumberFormatException when APP_KEY is absent or not a whole
			// number, so authorization never starts in that case.
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
			tencentAuth(context, appid, appSecret);
		}
	}
	
	/**
	 * Registers the listener before calling AuthHelper.auth so the callbacks can reach it;
	 * resources come from mContext while intents and storage use the context argument, both being
	 * the Activity from shareTencentWeibo.
	 */
	private static void tencentAuth(final Context context, long appid, String appSecret) {
		AuthHelper.register(mContext, appid, appSecret,
				new OnAuthListener() {
					@Override
					public void onWeiBoNotInstalled() {
						sendToMainUIMessage(mContext.getResources().getString(R.string.weiboAppNotInstall), 0);
						// Falls back to the SDK's Authorize activity and sets mTxUseOAuth20 so
						// resendTecentWeiboText can post the text afterwards.
						Intent i = new Intent(context, Authorize.class);
						context.startActivity(i);
						mTxUseOAuth20 = true;
					}

					@Override
					public void onWeiboVersionMisMatch() {
						sendToMainUIMessage(mContext.getResources().getString(R.string.weiboVerMisMatch), 0);
						// Also opens Authorize but leaves mTxUseOAuth20 unset, so
						// resendTecentWeiboText posts nothing after this path.
						Intent i = new Intent(context, Authorize.class);
						context.startActivity(i);
					}

					@Override
					public void onAuthFail(int result, String err) {
						// Only the numeric result is shown; err is not displayed and nothing is
						// posted to the handler.
						Toast.makeText(context, "result : " + result,Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onAuthPassed(String name, WeiboToken token) {
						sendToMainUIMessage(mContext.getResources().getString(R.string.authSucess) + "," + mContext.getResources().getString(R.string.weiboSharing), 1);
						// Saved under the keys shareTencentWeibo and resendTecentWeiboText read,
						// so later shares skip authorization while ACCESS_TOKEN is non-empty.
						Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID", token.openID);
						Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
						Util.saveSharePersistent(context,"CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
						// Stored in seconds: 1700000000123 ms divided by 1000L gives 1700000000.
						Util.saveSharePersistent(
								context,
								"AUTHORIZETIME",
								String.valueOf(System.currentTimeMillis() / 1000L));
						// Reads the token back from storage, then posts the pending text with
						// mTxCallBack.
						mTxAccessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
						if (mTxAccessToken != null && !"".equals(mTxAccessToken)) {
							AccountModel account = new AccountModel(mTxAccessToken);
							mTxWeiboAPI = new WeiboAPI(account);
							mTxWeiboAPI.writeWeibo(context, weiboText,"json", 0.0, 0.0, 0, 0, mTxCallBack,null, 4, 1);
						}
					}
				});
		AuthHelper.auth(context, "");
	}

	/**
	 * Handles the Sina authorization result for both the SSO and the dialog paths.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Builds the token from the returned bundle; when isSessionValid is false nothing is
			// saved, posted or reported.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			setSinaAccessToken(new Oauth2AccessToken(token, expires_in));
			if (getSinaAccessToken().isSessionValid()) {
				sendToMainUIMessage(mContext.getResources().getString(R.string.authSucess), 1);
				// Persisted so the next shareSinaWeibo finds it through
				// AccessTokenKeeper.readAccessToken and skips authorization.
				AccessTokenKeeper.keepAccessToken(mContext,getSinaAccessToken());
				StatusesAPI statusesAPI = new StatusesAPI(getSinaAccessToken());
				if (!TextUtils.isEmpty(getSinaAccessToken().getToken())) {
					statusesAPI.update(String.valueOf(weiboText), "", "", new SinaWBUpdateListener());
					// Posted right after the update request is made; the success message comes
					// later from SinaWBUpdateListener.
					sendToMainUIMessage(mContext.getResources().getString(R.string.weiboSharing), 1);
				}
			}
		}

		@Override
		public void onCancel() {
			sendToMainUIMessage(mContext.getResources().getString(R.string.cancelAuth), 1);
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors go through formatSinaWeiboWithUserInfo, which posts non-JSON messages
			// unchanged.
			formatSinaWeiboWithUserInfo(String.format(e.getMessage()));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			formatSinaWeiboWithUserInfo(String.format(e.getMessage()));
		}
	}

	/**
	 * Receives the result of a Sina status update started either directly by shareSinaWeibo or
	 * after authorization.
	 */
	class SinaWBUpdateListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// The pending text is dropped only once the post has succeeded.
			weiboText = null;
			sendToMainUIMessage(mContext.getResources().getString(R.string.sharedSucess), 1);
			BaseHelper.shareSuccess("", "", "");
		}

		@Override
		public void onError(WeiboException e) {
			// A failed update is reported through the same error-code lookup as authorization
			// errors.
			formatSinaWeiboWithUserInfo(String.format(e.getMessage()));
		}

		@Override
		public void onIOException(IOException e) {
		}

	}
}
