/*
 * Computes a Zi Wei Dou Shu chart from a birth record and draws it into an off-screen bitmap,
 * which is then copied onto a caller's canvas. XianTianPan converts the birth date, derives the
 * pillars, lays out the twelve palaces and places the stars into m_info. LiuNianPan adds a
 * flow-year date on top of that chart in m_liuNian. DrawZiWeiPan must run after XianTianPan,
 * because it draws into the bitmap XianTianPan creates, and it records the target canvas that
 * ClickPan later copies to. ClickPan maps a touch to a palace and either returns text or redraws
 * highlights, and LinkDecString builds a full text report in the static m_strInfo.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

import java.util.Date;

/**
 * All chart state lives in instance fields, so the compute and draw methods pass data through
 * fields rather than parameters and depend on the call order used by the public entry points.
 */
public class MZiWeiEx {
	/**
	 * Calendar helper that every date step goes through: lunar/solar conversion, Julian day
	 * numbers, solar-term dates and ganzhi encoding.
	 */
	private MYiDateEx m_yiConn = new MYiDateEx();
	private Activity m_activi;
	/**
	 * Rectangle of the four-title strip at the foot of the centre box; each PanInit recomputes it.
	 */
	public Rect g_rcPan = new Rect();
	/**
	 * XianTianPan, LiuNianPan and a centre tap on a natal chart clear it; no method shown here
	 * sets it to true.
	 */
	public boolean m_bReDraw = false;
	/**
	 * Off-screen bitmap sized to m_scRect; XianTianPan allocates it on its first success and it is
	 * reused after that, with m_scCanvas drawing into it.
	 */
	public Bitmap m_scBitmap = null;
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();

	/**
	 * Destination canvas, paint and size handed to DrawZiWeiPan; ClickPan copies its redrawn
	 * bitmap through them, so DrawZiWeiPan has to run before ClickPan.
	 */
	private Canvas m_dCanvas;
	private Paint m_dPaint;
	private int m_dWid;
	private int m_dHei;

	/**
	 * Text size read from preferences, with Global.G_DefFontSize as the default; every layout
	 * metric comes from the glyph size this produces.
	 */
	private int m_fontSize;
	 
	/**
	 * Lunar birth month after the leap-month rule in Getganzhi; CalHead and the month-based stars
	 * use it rather than m_nongli[1].
	 */
	short m_nongli1;
	/**
	 * Date arrays hold year, month, day, hour and minute in slots 0 to 4; m_nongli is the lunar
	 * birth date after any time correction and late-hour shift.
	 */
	short[] m_nongli = new short[5];
	/**
	 * Solar birth date, corrected by longitude when m_set.iDate is positive; the day and hour
	 * pillars come from it.
	 */
	short[] m_gongli = new short[5];
	/**
	 * Uncorrected solar birth date; the birth Julian day and the solar-term lookups use it, so the
	 * time correction never moves the year or month pillar.
	 */
	short[] m_gongli2 = new short[5];
	/**
	 * Starting age of the decade luck cycle, set together with m_info.daYunAge.
	 */
	private short m_dynian;

	/**
	 * Julian day number of the uncorrected birth moment; a flow date must fall after it.
	 */
	double m_dtmpsat;
	private double m_zhongQi;
	/**
	 * Julian days of the solar terms that open and close the birth month, kept so LinkDecString
	 * can print them.
	 */
	private double m_dtmp1;
	private double m_dtmpend;

	/**
	 * Canvas and paint that every drawing helper writes through; DrawZiWeiPan points them at the
	 * off-screen canvas and m_sPaint.
	 */
	Canvas m_pan;
	Paint m_paint;
	private Paint m_sPaint = new Paint();
	/**
	 * Set by GetLXxing; when it is 2, the four-argument Getgc adds 50 to each star code so
	 * GetLiuNianInfo can tell decade stars from flow-year stars.
	 */
	short m_liuFlag;

	/**
	 * Pixel metrics set by DrawZiWeiPan from the bounds of one glyph: glyph size, chart size,
	 * chart centre and the cell size of the 4x4 grid.
	 */
	float m_ziWid;
	float m_ziHei;
	float m_panWid;
	float m_panHei;
	float m_panX;
	float m_panY;
	float m_geWid;
	float m_geHei;
	private float m_lineWid;
	private float m_wNum;
	private float m_hNum;

	short m_clickGong;
	/**
	 * 0 until a natal chart is computed, 1 for a natal chart and 2 once LiuNianPan succeeds;
	 * drawing, header text and tap handling all branch on it.
	 */
	public short m_selPan;

	/**
	 * Screen size the caller sets before XianTianPan; it fixes the bitmap size and the chart
	 * width.
	 */
	public int m_scrWid;
	public int m_scrHei;

	/**
	 * Star capacity per palace. Both Getgc overloads keep xCount + 1 below it, so a palace stores
	 * at most 13 stars and drops any further star.
	 */
	private static final int MAX_XING = 14;

	/**
	 * Plain-text header built by PaiHead while drawing; ClickPan returns it when the centre of a
	 * flow-year chart is tapped.
	 */
	String m_strHead;
	 
	private ArrayAdapter m_adapter;

	/**
	 * Static report text; LinkDecString replaces it and the D_ section builders append to it.
	 */
	public static String m_strInfo;

	/**
	 * Offset of each grid slot from the chart centre in cell units, with row 0 holding columns and
	 * row 1 holding rows. The slot index is 10 minus the palace branch, mod 12. Branch 10 gives
	 * slot 0 with offsets (1, -1), which is the cell in column 3, row 1 of the 4x4 grid.
	 */
	private static final short[][] Cntxy = {
			{ 1, 1, 0, -1, -2, -2, -2, -2, -1, 0, 1, 1 },
			{ -1, -2, -2, -2, -2, -1, 0, 1, 1, 1, 1, 0 } };

	// 各星在十二宫的庙旺等级：1庙 2旺 3闲 4平 5陷
	private static final String XingMiaoXian_1[] = { "411252112432",// 紫微
			"152214154214",// 天机
			"552114143355",// 太阳
			"213514214214",// 武曲
			"253141552441",// 天同
			"421325411425",// 廉贞
			"111414214512",// 天府
			"113535544221",// 太阴
			"214215211415",// 贪狼
			"221144251122",// 巨门
			"111524231534",// 天相
			"121125125225",// 天梁
			"211524221314",// 七杀
			"125223115524",// 破军
			"201201201201",// 禄存
			"510510410510",// 擎羊
			"015015015015",// 陀罗
			"421432135514",// 火星
			"551122122511",// 铃星
			"211514214513",// 左辅
			"112514213514",// 右弼
			"215425142154",// 文昌
			"114211524152",// 文曲
			"220100100002",// 天魁
			"002002021100",// 天钺
			"002004002004",// 天马
			"455451141155",// 地劫
			"554453141442",// 地空
			"152112251251",// 红鸾
			"542154425115",// 天姚
			"414142541344",// 天哭
			"512152451254",// 天虚
	};
	// 各星在十二宫的庙旺等级：1庙 2旺 3得 4平 5陷
	private static final String XingMiaoXian_2[] = { "412232112232",// 紫微
			"153244153244",// 天机
			"552122233455",// 太阳
			"213414213414",// 武曲
			"254441552441",// 天同
			"441445441445",// 廉贞
			"111313213213",// 天府
			"112555454221",// 太阴
			"214415214415",// 贪狼
			"251152251152",// 巨门
			"111533131533",// 天相
			"121115125315",// 天梁
			"211214211214",// 七杀
			"123524123524",// 破军
			"101101101101",// 禄存
			"510510510510",// 擎羊
			"015015015015",// 陀罗
			"531450145314",// 火星
			"531450145314",// 铃星
			"000000000000",// 左辅
			"000000000000",// 右弼
			"315431543154",// 文昌
			"314231523152",// 文曲
			"220100100002",// 天魁
			"002002021100",// 天钺
			"002004002004",// 天马
			"554453141442",// 地劫
			"455451141155",// 地空
			"000000000000",// 红鸾
			"000000000000",// 天姚
			"000000000000",// 天哭
			"000000000000",// 天虚
	};
	/**
	 * Star names indexed by the codes passed to Getgc, 1 to 61, with slot 0 as a placeholder; the
	 * rating rows in XingMiaoXian_1/2 are indexed by code minus 1 for codes up to 32.
	 */
	private static final String Xing_name[] = { "ziwei", "紫微", "天机", "太阳",
			"武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军",
			"禄存", "擎羊", "陀罗", "火星", "铃星", "左辅", "右弼", "文昌", "文曲", "天魁", "天钺",
			"天马", "地劫", "地空", "红鸾", "天姚", "天哭", "天虚", "天喜", "台辅", "封诰", "解神",
			"天巫", "天月", "阴煞", "三台", "八座", "恩光", "天贵", "天官", "天福", "龙池", "凤阁",
			"孤辰", "寡宿", "蜚廉", "破碎", "天才", "天寿", "截空", "天伤", "天使", "旬空", "天刑",
			"大耗", "天空", "天厨" };
	/**
	 * One-character forms of the names, in the same code order as Xing_name.
	 */
	private static final String Xing_name2[] = { "z", "紫", "机", "阳", "武", "同",
			"廉", "府", "阴", "贪", "巨", "相", "梁", "杀", "破", "禄", "羊", "陀",
			"火", "铃", "辅", "弼", "昌", "曲", "魁", "钺", "马", "劫", "空", "鸾",
			"姚", "哭", "虚", "喜", "台", "封", "解", "巫", "月", "煞", "三", "座",
			"恩", "贵", "官", "福", "池", "凤", "孤", "寡", "廉", "碎", "才", "寿",
			"截", "伤", "使", "旬", "刑", "耗", "天", "厨" };
	// 十二宫序号
	private static final byte gnMing = 0; // 命宫
	private static final byte gnXiongDi = 1; // 兄弟
	private static final byte gnFuQi = 2; // 夫妻
	private static final byte gnZiNv = 3; // 子女
	private static final byte gnCaiBo = 4; // 财帛
	private static final byte gnJiE = 5; // 疾厄
	private static final byte gnQianYi = 6; // 迁移
	private static final byte gnPuYu = 7; // 仆役
	private static final byte gnGuanLu = 8; // 官禄
	private static final byte gnTianZhai = 9; // 田宅
	private static final byte gnFuDe = 10; // 福德
	private static final byte gnFuMu = 11; // 父母
	/**
	 * Palace names in palace-index order; PaiGong labels gong[i] with entry i.
	 */
	private static final String Gong12[] = { "命宫", "兄弟", "夫妻", "子女", "财帛",
			"疾厄", "迁移", "仆役", "官禄", "田宅", "福德", "父母", };

	/**
	 * One-character palace labels for the flow-year overlay and the tapped-palace overlay.
	 */
	private static final String Gong12_2[] = { "命", "兄", "偶", "子", "财", "疾",
			"迁", "仆", "官", "田", "福", "父", };
	/**
	 * Headings for the eight D_ report sections, in the order LinkDecString calls those sections.
	 */
	private static final String[] FenLeititle = { "经济财富：", "事业地位：",
			"婚姻择偶：", "体质健康：", "祖业房产：", "父母家人：", "子女后代：", "人际交往：" };

	/**
	 * Copy of the birth record passed to XianTianPan.
	 */
	TMlInfo m_mingli = new TMlInfo();

	/**
	 * Settings loaded by ReadSet.
	 */
	TSetZiWei m_set = new TSetZiWei();
	/**
	 * The computed chart: pillars, palace ganzhi, the stars in each palace and the luck data.
	 */
	TZiWeiInfo m_info = new TZiWeiInfo();
	/**
	 * The flow-year date and the values derived from it, filled by LiuNianPan.
	 */
	TZiWeiLiuNian m_liuNian = new TZiWeiLiuNian();

	public MZiWeiEx(Activity activ) { 
		m_activi = activ;
		// A negative Ming-palace ganzhi means no chart exists yet, and ClickPan returns 0 while it
		// stays negative.
		m_info.gong[gnMing].ganzhi = -1;
		m_selPan = 0;
	}

	/**
	 * Loads the settings from the private preferences file, each defaulting to 0 or false. Every
	 * public entry calls it first, so a changed setting takes effect on the next compute, draw or
	 * tap.
	 */
	public void ReadSet() {
		SharedPreferences ssave = m_activi.getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
		m_set.tg5 = (byte) ssave.getInt("tg5", 0);
		m_set.tg7 = (byte) ssave.getInt("tg7", 0);
		m_set.tg9 = (byte) ssave.getInt("tg9", 0);
		m_set.tianma = (byte) ssave.getInt("tm", 0);
		m_set.runyue = (byte) ssave.getInt("run", 0);
		m_set.iDate = (byte) ssave.getInt("idate", 0);
		m_set.zishi = ssave.getBoolean("zishi", false);
		m_set.miaoXian = (byte) ssave.getInt("miaoxian", 0);
		m_set.yunLi = (byte) ssave.getInt("yunLi", 0);
		m_fontSize = ssave.getInt("fontsize", Global.G_DefFontSize);
	}

	/**
	 * Derives two sets of pillars plus the start of the luck cycle. ganzhi holds the year and
	 * month pillars counted by lunar year and month, and Gz holds them counted by solar terms;
	 * both share the day and hour pillars. It needs DateConvert to have filled m_nongli, m_gongli,
	 * m_gongli2 and m_dtmpsat.
	 */
	private void Getganzhi() {
		int t1;
		int t2;
		int t3, t4;
		int ValA;
		int flag;
		int tTn;
		int tMon;
		short[] nTemp = new short[5];
		short[][] iJieQi = new short[3][5];
		short[] nTemp2 = new short[5];
		StringBuffer strBuf = new StringBuffer(); 

		ValA = m_nongli[0];
		// Maps a year to its 0..59 cycle index. 6000 is a multiple of 60, so it leaves the result
		// unchanged while keeping years back to -4713 non-negative before the modulo. Year 2000
		// gives (2000 + 6897) % 60 = 17.
		ValA = (ValA + 897 + 6000) % 60;
		m_info.ganzhi[0] = (short) ValA;// 年

		// t1 is the year stem digit, 0..9, and serves as the base of the month stem.
		t1 = ValA % 10;

		// -----算月干支,以正月建寅------
		m_nongli1 = m_nongli[1];
		// A leap month counts as the following month when runyue is 0 and as the same month when
		// it is 1; any other value splits it at day 15. Month 13 wraps to 1.
		if (m_mingli.nlrun) {
			if (m_set.runyue == 0)
				m_nongli1 += 1;
			else if (m_set.runyue != 1) {
				if (m_nongli[2] > 15)
					m_nongli1 += 1;
			}
			if (m_nongli1 > 12)
				m_nongli1 -= 12;
		}
		// Months 1..10 become 2..11, and months 11 and 12 become 12 and 13, so t2 - 2 counts
		// months from month 1. The branch is then t2 + 1 mod 12, so month 1 lands on branch 3.
		// With year stem 1, month 1 gets stem (2 + 1 + 0) % 10 = 3.
		t2 = (m_nongli1 + 1) % 12;
		if (t2 <= 1)
			t2 += 12;

		t1 = (t1 * 2 + 1 + t2 - 2) % 10;
		t2 = (t2 + 1) % 12;

		t3 = m_yiConn.EncGanZhi((short) t1, (short) t2);
		m_info.ganzhi[1] = (short) t3;

		// -------算日干支---------
		ValA = m_yiConn.GetRiZhu(m_gongli);
		m_info.ganzhi[2] = (short) ValA;
		// Without the zishi setting, a birth in hour 23 belongs to the next day, so the day index
		// advances by one and 59 wraps to 0.
		if (m_nongli[3] == 23 && !m_set.zishi)
			m_info.ganzhi[2] = (short) ((m_info.ganzhi[2] + 1) % 60);

		// --------算时干支--------
		tTn = m_info.ganzhi[2] % 10;
		tMon = m_nongli[3];
		// Stem digit 0 is replaced by 5. This gives the same result mod 10 that stem 10 would
		// give, while keeping tTn * 2 - 1 non-negative.
		if (tTn == 0)
			tTn = 5;
		// Odd hours round up to the next even hour, with 23 wrapping to 0, so tMon / 2 becomes the
		// hour-branch offset. For example, day stem 1 and hour 13 round to 14, giving stem (2 - 1
		// + 7) % 10 = 8 and branch 8.
		if ((tMon % 2) == 1) {
			tMon++;
			tMon %= 24;
		}

		t1 = (tTn * 2 - 1 + tMon / 2) % 10;
		t2 = (tMon / 2 + 1) % 12;

		t3 = m_yiConn.EncGanZhi((short) t1, (short) t2);
		// With zishi set, hour 23 keeps the birth day, so the hour pillar moves 12 places along
		// the 60-cycle: the branch stays the same and the stem moves two further on.
		if (m_set.zishi && (m_nongli[3] == 23)) {
			t3 = (t3 + 12) % 60;
		}
		m_info.ganzhi[3] = (short) t3;
		// -------------以节气定年柱、月柱-------
		double dspan;

		// Date of solar term 2 in the birth solar year; a birth before it is counted in the
		// previous solar-term year.
		m_yiConn.GetJieQiDate(m_gongli2[0], (short) 2, true, nTemp);
		dspan = m_yiConn.Cal2Julian(nTemp);
		ValA = nTemp[0];
		if (m_dtmpsat < dspan)
			ValA--;
		ValA = (ValA + 897 + 6000) % 60;
		m_info.Gz[0] = (short) ValA; // 年

		// Returns the solar-term month number and fills iJieQi with the start, middle and end term
		// dates of that month. The month stem then follows from the solar year stem, folded
		// exactly as in Dtiangan.
		t2 = m_yiConn.GetYue_SanJieQi(m_gongli2, iJieQi);
		t1 = m_info.Gz[0] % 10;
		if (t1 == 0)
			t1 = 10;
		if (t1 > 5)
			t1 -= 5;
		t1 = (t1 * 2 + 1) % 10;
		t2 -= 3;
		if (t2 < 0)
			t2 += 12;

		t1 = (t1 + t2) % 10;
		t2 = (t2 + 3) % 12;
		m_info.Gz[1] = m_yiConn.EncGanZhi((short) t1, (short) t2);

		dspan = m_yiConn.Cal2Julian(iJieQi[0]);
		double dtmpend = m_yiConn.Cal2Julian(iJieQi[2]);
		m_zhongQi = m_yiConn.Cal2Julian(iJieQi[1]);

		// ---日柱、时柱---
		m_info.Gz[2] = m_info.ganzhi[2];
		m_info.Gz[3] = m_info.ganzhi[3];

		int iyun;
		// Counting runs forward (flag 1) when sex is true and the solar year index is odd, or when
		// sex is false and it is even; otherwise it runs backward.
		if ((m_mingli.sex == true) && (m_info.Gz[0] % 2 == 1) || (m_mingli.sex == false) && (m_info.Gz[0] % 2 == 0))
			flag = 1;
		else
			flag = -1;
		// The gap to the next term when counting forward, or from the previous term when counting
		// backward, is converted from days to minutes.
		if (flag == 1)
			t4 = (int) Math.floor((dtmpend - m_dtmpsat) * 1440); // 顺排起运
		else
			t4 = (int) Math.floor((m_dtmpsat - dspan) * 1440); // 逆排起运
		m_dtmp1 = dspan;
		m_dtmpend = dtmpend;
		m_info.yunMin = t4;

		// Splits the minutes at 3 days per year: 4320 minutes make a year, 360 a month and 12 a
		// day. 10000 minutes give 2 years, 3 months and (1360 - 1080) / 12 = 23 days.
		t1 = t4 / (12 * 360);
		t2 = (t4 - t1 * (12 * 360)) / 360;
		t3 = (t4 - t1 * (12 * 360) - t2 * 360) / 12;
		// yunLi 0 adds the span to the solar birth date and 1 adds it to the lunar birth date;
		// higher values use the day-count rule in DaYun_JianSuan instead.
		if (m_set.yunLi < 2) {
			if (m_set.yunLi == 0) {
				for (iyun = 0; iyun < 5; iyun++)
					nTemp[iyun] = m_gongli[iyun];
				// The month part of the span is below 12, so a single wrap past month 12 is
				// enough.
				nTemp[1] += t2;
				if (nTemp[1] > 12) {
					nTemp[1] -= 12;
					nTemp[0] += 1;
				}
				nTemp[0] += t1;
				dtmpend = m_yiConn.Cal2Julian(nTemp);
				dtmpend += t3;
				m_yiConn.Julian2Cal(dtmpend, nTemp);
				for (iyun = 0; iyun < 3; iyun++)
					m_info.yunDate[iyun] = nTemp[iyun];
				// The start age counts the birth year as age 1, so a start in the year after birth
				// gives 2.
				ValA = nTemp[0] - m_gongli[0] + 1;
				m_dynian = (short) ValA;
				m_info.daYunAge = (byte) ValA;
				m_info.YunYear = m_gongli[0];
			} else {
				for (iyun = 0; iyun < 5; iyun++)
					nTemp[iyun] = m_nongli[iyun];
				nTemp[1] += t2;
				if (nTemp[1] > 12) {
					nTemp[1] -= 12;
					nTemp[0] += 1;
				}
				nTemp[0] += t1;
				// The span is added through the first day of the target lunar month. That day is
				// converted to solar, the birth lunar day offset and the remaining days are added
				// as Julian days, and the result is converted back to lunar.
				nTemp[2] = 1; // 取该农历月初一
				m_yiConn.Nong_Gong(nTemp, nTemp2, false, strBuf);
				dtmpend = m_yiConn.Cal2Julian(nTemp2);
				dtmpend += m_nongli[2] - 1;
				dtmpend += t3;
				m_yiConn.Julian2Cal(dtmpend, nTemp2);
				m_yiConn.Gong_Nong(nTemp2, nTemp);
				for (iyun = 0; iyun < 3; iyun++)
					m_info.yunDate[iyun] = nTemp[iyun];
				ValA = nTemp[0] - m_nongli[0] + 1;
				m_dynian = (short) ValA;
				m_info.daYunAge = (byte) ValA;
				m_info.YunYear = m_nongli[0];
			}
		} else
			DaYun_JianSuan(dtmpend, dspan);
	}

	/**
	 * Alternative luck-start rule. It counts the whole days between birth and the relevant solar
	 * term, turns them into an age and fills the same fields that Getganzhi fills.
	 */
	private void DaYun_JianSuan(double dtmpend, double dtmpJulian) {
		// 按出生到节气的天数折算起运岁数，三天折一岁
		int flag;
		int iyun;
		double dtmp1, dspan;
		short[] nTemp = new short[5];

		if ((m_mingli.sex == true) && (m_info.Gz[0] % 2 == 1) || (m_mingli.sex == false) && (m_info.Gz[0] % 2 == 0))
			flag = 1;
		else
			flag = -1;

		if (flag == 1) {
			m_yiConn.Julian2Cal(dtmpend, nTemp);
			// Both ends are moved to midday, 10 minutes apart, so the difference is a whole number
			// of days plus 10 minutes; the floor then yields the day count whatever the birth
			// time.
			nTemp[3] = 12;
			nTemp[4] = 20;
			dtmp1 = m_yiConn.Cal2Julian(nTemp);
			nTemp[0] = m_gongli2[0];
			nTemp[1] = m_gongli2[1];
			nTemp[2] = m_gongli2[2];
			nTemp[3] = 12;
			nTemp[4] = 10;
			dspan = m_yiConn.Cal2Julian(nTemp);
			dspan = dtmp1 - dspan;
			iyun = (int) Math.floor(dspan); // 顺排起运
		} else {
			nTemp[0] = m_gongli2[0];
			nTemp[1] = m_gongli2[1];
			nTemp[2] = m_gongli2[2];
			nTemp[3] = 12;
			nTemp[4] = 20;
			dtmp1 = m_yiConn.Cal2Julian(nTemp);
			m_yiConn.Julian2Cal(dtmpJulian, nTemp);
			nTemp[3] = 12;
			nTemp[4] = 10;
			dspan = m_yiConn.Cal2Julian(nTemp);
			dspan = dtmp1 - dspan;
			iyun = (int) Math.floor(dspan); // 逆排起运
		}
		// Four days or fewer give 0; after that each 3 days add one, and then one more is added.
		// So 4 days give 1, 5 to 7 days give 2, and 10 days give (10 - 5) / 3 + 1 + 1 = 3.
		if (iyun <= 4)
			iyun = 0;
		else
			iyun = (iyun - 5) / 3 + 1;
		iyun++;
		// yunLi 2 counts the age from the solar birth year; any other value counts it from the
		// lunar birth year.
		if (m_set.yunLi == 2) {
			m_dynian = (short) iyun;
			m_info.daYunAge = (byte) iyun;
			m_info.YunYear = m_gongli[0];
		} else {
			m_dynian = (short) iyun;
			m_info.daYunAge = (byte) iyun;
			m_info.YunYear = m_nongli[0];
		}
		// The start date is recorded as 1 January of year YunYear + age - 1.
		m_info.yunDate[0] = (short) (m_info.YunYear + m_info.daYunAge - 1);
		m_info.yunDate[1] = 1;
		m_info.yunDate[2] = 1;
	}

	/**
	 * Fills the solar and lunar birth dates from m_mingli. On an impossible date, or a year
	 * outside -4713..9999, it sets m_errmsg and returns false. Both branches keep an uncorrected
	 * copy in m_gongli2 before any time correction is applied.
	 */
	private boolean DateConvert() {
		StringBuffer stmp = new StringBuffer();
		short[] nTemp = new short[5];
		boolean nlrun;
		int i;

		m_errmsg = "";
		// nlorgl true means the input is lunar. It is converted to solar, corrected, then
		// converted back to lunar, so the stored lunar date reflects the correction and the
		// late-hour shift.
		if (m_mingli.nlorgl) {
			if (!m_yiConn.Nong_Gong(m_mingli.date, m_gongli, m_mingli.nlrun,
					stmp)) {
				m_errmsg = stmp.toString().trim();
				return false;
			}
			// The converted solar year has to lie in -4713..9999 before any Julian arithmetic is
			// done on it.
			if (m_gongli[0] < -4713 || m_gongli[0] > 9999) {
				m_errmsg = "时间越界，年份在-4713到9999之间";
				return false;
			}
			for (i = 0; i < 5; i++)
				m_gongli2[i] = m_gongli[i];
			m_dtmpsat = m_yiConn.Cal2Julian(m_gongli2);
			nlrun = m_mingli.nlrun;

			// A positive iDate corrects m_gongli in place using the longitude.
			if (m_set.iDate > 0)
				m_yiConn.DateConvert(m_mingli.jingdu, m_gongli, m_set.iDate);
			for (i = 0; i < 5; i++)
				nTemp[i] = m_gongli[i];
			// Without zishi, hour 23 counts as the next day only for the lunar conversion;
			// m_gongli keeps the real date.
			if (m_gongli[3] == 23 && !m_set.zishi) {
				m_yiConn.IncDay(nTemp);
			}
			if (nTemp[0] < -4713 || nTemp[0] > 9999) // 防止公历转回农历时溢出
			{
				m_errmsg = "公、农历正常转换年份在-4713到9999之间";
				return false;
			}
			// The leap flag comes from the solar-to-lunar conversion and replaces the flag the
			// user supplied.
			if (!m_yiConn.Gong_Nong(nTemp, m_nongli))
				nlrun = false;
			else
				nlrun = true;
		} else {
			if (!m_yiConn.ChkDate(m_mingli.date)) {
				m_errmsg = "不存在这个日期";
				return false;
			}
			for (i = 0; i < 5; i++)
				m_gongli[i] = m_mingli.date[i];

			for (i = 0; i < 5; i++)
				m_gongli2[i] = m_gongli[i];
			m_dtmpsat = m_yiConn.Cal2Julian(m_gongli2);

			if (m_set.iDate > 0) {
				m_yiConn.DateConvert(m_mingli.jingdu, m_gongli, m_set.iDate);
			}

			for (i = 0; i < 5; i++)
				nTemp[i] = m_gongli[i];

			if (m_gongli[3] == 23 && !m_set.zishi) // 晚子时按次日算农历
			{
				m_yiConn.IncDay(nTemp);
			}

			if (nTemp[0] < -4713 || nTemp[0] > 9999) {
				m_errmsg = "公、农历正常转换年份在-4713到9999之间";
				return false;
			}
			nlrun = m_yiConn.Gong_Nong(nTemp, m_nongli);
		}
		m_mingli.nlrun = nlrun;
		return true;
	}

	/**
	 * Stem of the palace on branch di, derived from the lunar year stem. The stem is folded to
	 * 1..5, (2k + 1) % 10 is the stem on branch 3, and each branch after 3 adds one. Year stem 1
	 * on branch 5 gives 3 + 2 = 5.
	 */
	private short Dtiangan(short di) {
		short t1, t2;
		t1 = (short) (m_info.ganzhi[0] % 10);
		if (t1 == 0)
			t1 = 10;
		if (t1 > 5)
			t1 -= 5;
		t1 = (short) ((t1 * 2 + 1) % 10);
		t2 = (short) (di - 3);
		if (t2 < 0)
			t2 += 12;
		t1 = (short) ((t1 + t2) % 10);
		return t1;
	}

	/**
	 * Small-limit branch. A start branch is chosen by the year's branch group, then the count
	 * moves age - 1 steps forward when sex is true and backward otherwise. Year index 0 starts at
	 * 2; at age 5, forward gives 6 and backward gives 2 - 4 + 12 = 10.
	 */
	private short GetXiaoXian() {
		short t1, t2;

		t1 = 0;
		switch (m_info.ganzhi[0] % 12) {
		case 0:
		case 4:
		case 8: // 申子辰
			t1 = 2;
			break;
		case 1:
		case 5:
		case 9: // 巳酉丑
			t1 = 11;
			break;
		case 2:
		case 6:
		case 10: // 寅午戌
			t1 = 8;
			break;
		case 3:
		case 7:
		case 11: // 亥卯未
			t1 = 5;
			break;

		}
		// Age 1 adds no step, so the start branch itself is the small limit in the first year.
		t2 = (short) ((m_info.age - 1) % 12);
		if (m_mingli.sex == true)
			t2 = (short) ((t2 + t1) % 12);
		else {
			t2 = (short) (t1 - t2);
			if (t2 < 0)
				t2 += 12;
		}
		return t2;
	}

	/**
	 * Finds the Ming and body palaces, then fills the ganzhi of all twelve palaces, the
	 * five-element number and the DouJun branch. It needs Getganzhi to have set m_nongli1 and the
	 * hour pillar.
	 */
	private void CalHead() {
		int t1, t2, t3;

		// -----起命宫、身宫----
		t1 = m_nongli1;

		// Hour branch 0 is read as 12, so 4 - t2 counts back from branch 4 by the hour.
		t2 = m_info.ganzhi[3] % 12; // 时支
		if (t2 == 0)
			t2 = 12;
		t3 = 4 - t2;
		if (t3 < 0)
			t3 += 12;

		// The Ming branch is this hour offset plus month - 1. For month 1 and hour branch 1, 4 - 1
		// = 3, then (0 + 3) % 12 = 3.
		t3 = (t1 - 1 + t3) % 12;
		m_info.gong[gnMing].ganzhi = m_yiConn.EncGanZhi(Dtiangan((short) t3),
				(short) t3);

		// 身宫
		t3 = (t2 + 2) % 12;
		// The body branch counts forward instead, as hour branch + 2 plus month - 1.
		t3 = (t1 - 1 + t3) % 12;
		m_info.shenGong = m_yiConn.EncGanZhi(Dtiangan((short) t3), (short) t3);

		// The remaining palaces run backward, so palace k sits on the Ming branch minus k.
		t1 = m_info.gong[gnMing].ganzhi % 12;
		// 排十二宫
		for (t2 = 1; t2 <= 11; t2++) {
			t1 -= 1;
			if (t1 < 0)
				t1 += 12;
			m_info.gong[t2].ganzhi = m_yiConn.EncGanZhi(Dtiangan((short) t1),
					(short) t1);
		}
		// panShi 1 or 2 moves only the Ming palace here; GetXingXiu later rebuilds the other
		// eleven from the new Ming branch.
		switch (m_mingli.panShi) // 地盘以身宫为命宫，人盘以福德宫为命宫
		{
		case 1:
			t1 = m_info.shenGong % 12;
			m_info.gong[gnMing].ganzhi = m_yiConn.EncGanZhi(Dtiangan((short) t1),
					(short) t1);
			break;
		case 2:
			t1 = m_info.gong[gnFuDe].ganzhi % 12;
			m_info.gong[gnMing].ganzhi = m_yiConn.EncGanZhi(Dtiangan((short) t1),
					(short) t1);
			break;
		}
		// -------五行局-------
		t1 = m_info.gong[gnMing].ganzhi % 10;
		// Stem 1..10 is paired into 0..4 (1 and 2 give 0, 9 and 10 give 4). The branch is folded
		// to 1..6 and paired into 0..2, and the sum mod 5 picks the five-element number. Stem 1 on
		// branch 3 gives 0 + 1 = 1, which is ju 2.
		if (t1 == 0)
			t1 = 10;
		if (t1 % 2 == 1)
			t1 += 1;
		t1 = t1 / 2 - 1;

		t2 = m_info.gong[gnMing].ganzhi % 12;
		if (t2 == 0)
			t2 = 12;

		if (t2 > 6)
			t2 -= 6;
		if (t2 % 2 == 1)
			t2 += 1;
		t2 = t2 / 2 - 1;

		t3 = (t1 + t2) % 5;
		m_info.juInd = (short) t3;

		// The order matches wuXing in PaiHead and LinkDecString, so juInd indexes both.
		short[] ju = new short[] { 4, 2, 6, 5, 3 };
		m_info.ju = ju[m_info.juInd]; // 五行局

		// -----斗君-----
		t2 = 1;
		// DouJun is (1 - (month - 1)) mod 12 plus (hour branch - 1) mod 12. Month 3 with hour
		// branch 5 gives 11 + 4 = 15, which wraps to 3.
		t1 = m_nongli1 - 1;
		t1 = t2 - t1;
		if (t1 < 0)
			t1 += 12;
		t2 = m_info.ganzhi[3] % 12 - 1;
		if (t2 < 0)
			t2 += 12;
		t1 = (t1 + t2) % 12;
		m_info.douJun = (short) t1;
	}

	/**
	 * Places star code xing on branch di. The palace index is the Ming branch minus di, because
	 * the palaces run backward from the Ming branch.
	 */
	private void Getgc(int di, int xing) {
		int t1 = m_info.gong[gnMing].ganzhi % 12;
		t1 -= di;
		if (t1 < 0)
			t1 += 12;
		int t2 = m_info.gong[t1].xCount;
		// When the palace is full, the star is dropped without any error.
		if ((t2 + 1) < MAX_XING) {
			m_info.gong[t1].xing[t2] = (byte) xing;
			m_info.gong[t1].xCount = (byte) (t2 + 1);
		}
	}

	/**
	 * Clears the star list of every palace and refills it from the lunar day and month, the year
	 * and hour pillars and ju. It then rebuilds the palace ganzhi from the Ming branch and sets
	 * the decade start ages. The draw methods call it again before PaiGong, so the lists are
	 * rebuilt on every draw.
	 */
	private void GetXingXiu() {
		int t1, t2, t3;
		// -------起各星位-----
		for (int i = 0; i < 12; i++)
			m_info.gong[i].xCount = 0;

		// ------紫微星安星------

		if (m_nongli[2] % m_info.ju == 0)
			t1 = m_nongli[2] / m_info.ju;
		else {
			// When the lunar day is not divisible by ju, the quotient is rounded up and the count
			// steps back by the shortfall if that is odd, or forward if it is even. Day 10 with ju
			// 4 gives quotient 3 and shortfall 2, so 5, which lands on branch (5 + 2) % 12 = 7.
			t2 = m_nongli[2] / m_info.ju + 1;
			t3 = m_info.ju * t2 - m_nongli[2];
			if (t3 % 2 == 1)
				t1 = t2 - t3;
			else
				t1 = t2 + t3;
		}
		// 以农历日除局数定紫微星位
		t1 = (t1 + 2 + 12) % 12;
		Getgc(t1, 1);
		// Codes 2..6 sit at fixed offsets back from code 1. Codes 1..14 are placed first, so they
		// lead each palace's list, and the D_ sections rely on that order.
		byte[] tg = new byte[] { 1, 3, 4, 5, 8 };
		for (int i = 0; i < 5; i++) {
			t2 = t1 - tg[i];
			if (t2 < 0)
				t2 += 12;
			Getgc(t2, i + 2);
		}
		// 天府星系
		tg = new byte[] { 6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7 };
		// The branch of code 1 is mirrored through this table to place code 7; codes 8..14 follow
		// at offsets 1..6 and then 10.
		Getgc(tg[t1], 7);
		t2 = 1;
		for (int i = 1; i <= 7; i++) {
			if (i == 7)
				t2 = 10;
			t3 = (tg[t1] + t2) % 12;
			Getgc(t3, i + 7);
			t2++;
		}

		// 禄存、擎羊、陀罗
		t1 = m_info.ganzhi[0] % 10;
		// Odd even-stem fold: even stem digits step down to the odd one below and digits 5 and up
		// drop by 2. Each pair of stems then moves three branches on from 3, and an even year
		// index goes one further. Stem digit 3 gives 6. Codes 16 and 17 sit one branch either side
		// of code 15.
		if (t1 == 0)
			t1 = 10;
		if (t1 % 2 == 0)
			t1 -= 1;
		if (t1 >= 5)
			t1 -= 2;
		t1 = ((t1 - 1) / 2 * 3 + 3) % 12;
		if (m_info.ganzhi[0] % 2 == 0)
			t1 = (t1 + 1) % 12;
		Getgc(t1, 15); // 禄存
		Getgc((t1 + 1) % 12, 16); // 擎羊
		t2 = t1 - 1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 17); // 陀罗

		// 火星、铃星
		switch (m_info.ganzhi[0] % 12) {
		case 0:
		case 4:
		case 8: // 申子辰
			t1 = 8;
			t2 = 9;
			break;
		case 1:
		case 5:
		case 9: // 巳酉丑
			t1 = 1;
			t2 = 9;
			break;
		case 2:
		case 6:
		case 10: // 寅午戌
			t1 = 2;
			t2 = 9;
			break;
		case 3:
		case 7:
		case 11: // 亥卯未
			t1 = 12;
			t2 = 2;
			break;
		}
		// The hour branch becomes a 0..11 offset; each group start gets +2 and then the hour is
		// added, for both stars.
		t3 = m_info.ganzhi[3] % 12 - 1; // 时支
		if (t3 < 0)
			t3 += 12;

		t1 = (t1 + 2 + t3) % 12;
		Getgc(t1, 18); // 火星
		t2 = (t2 + 2 + t3) % 12;
		Getgc(t2, 19); // 铃星

		// Month-based pair: code 20 sits at month + 4, and code 21 is mirrored at 12 - month.
		t1 = m_nongli1; 
		t2 = (t1 + 4) % 12;
		Getgc(t2, 20); // 左辅
		t2 = 12 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 21); // 右弼

		// Hour-based pair: code 22 counts back from 11 and code 23 counts forward from 5.
		t1 = m_info.ganzhi[3] % 12 - 1; // 时支
		if (t1 < 0)
			t1 += 12;
		t2 = 11 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 22); // 文昌
		t2 = (t1 + 5) % 12;
		Getgc(t2, 23); // 文曲

		// 天魁、天钺
		switch (m_info.ganzhi[0] % 10) {
		// The year stem digit chooses the branches of codes 24 and 25.
		case 0:
		case 9:
			t1 = 4;
			t2 = 6;
			break;
		case 1:
		case 5:
		case 7:
			t1 = 2;
			t2 = 8;
			break;
		case 2:
		case 6:
			t1 = 1;
			t2 = 9;
			break;
		case 3:
		case 4:
			t1 = 0;
			t2 = 10;
			break;
		case 8:
			t1 = 7;
			t2 = 3;
			break;
		}
		Getgc(t1, 24); // 天魁
		Getgc(t2, 25); // 天钺

		// 天马
		t1 = m_nongli1;

		// With the tianma setting, the year branch minus 2 (raised to at least 1) replaces the
		// month before the group lookup.
		if (m_set.tianma != 0) {
			t2 = m_info.ganzhi[0] % 12 - 2;
			if (t2 < 1)
				t2 += 12;
			t1 = t2;
		}
		t2 = (t1 + 2) % 12;
		switch (t2) {
		case 0:
		case 4:
		case 8: // 申子辰
			t1 = 6;
			break;
		case 1:
		case 5:
		case 9: // 巳酉丑
			t1 = 3;
			break;
		case 2:
		case 6:
		case 10: // 寅午戌
			t1 = 0;
			break;
		case 3:
		case 7:
		case 11: // 亥卯未
			t1 = 9;
			break;
		}
		Getgc(t1, 26);

		// 地劫、地空
		t1 = m_info.ganzhi[3] % 12 - 1; // 时支
		if (t1 < 0)
			t1 += 12;
		// Code 28 is code 27 mirrored through branch 0.
		Getgc(t1, 27); // 地劫

		t2 = 0 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 28); // 地空

		// Year branch offset 0..11; code 29 sits at 4 minus it, and code 33 is placed later six
		// branches on from there.
		t1 = m_info.ganzhi[0] % 12 - 1; // 年支
		if (t1 < 0)
			t1 += 12;
		t2 = 4 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 29); // 红鸾

		// Code 30 sits at month + 1.
		t3 = (m_nongli1 + 1) % 12;
		Getgc(t3, 30); // 天姚

		t1 = m_info.ganzhi[0] % 12 - 1; // 年支
		if (t1 < 0)
			t1 += 12;
		t3 = 7 - t1;
		if (t3 < 0)
			t3 += 12;
		Getgc(t3, 31); // 天哭
		t3 = (t1 + 7) % 12;
		Getgc(t3, 32); // 天虚
		Getgc((t2 + 6) % 12, 33); // 天喜，与红鸾相对
		t1 = m_info.ganzhi[3] % 12 - 1; // 时支
		if (t1 < 0)
			t1 += 12;
		t2 = (t1 + 7) % 12;
		Getgc(t2, 34); // 台辅

		t2 = (t1 + 3) % 12;
		Getgc(t2, 35); // 封诰
		t1 = m_nongli1;

		// Months pair up (1-2, 3-4 and so on) to choose the branch of code 36.
		switch (t1) {
		case 1:
		case 2:
			t2 = 9;
			break;
		case 3:
		case 4:
			t2 = 11;
			break;
		case 5:
		case 6:
			t2 = 1;
			break;
		case 7:
		case 8:
			t2 = 3;
			break;
		case 9:
		case 10:
			t2 = 5;
			break;
		case 11:
		case 12:
			t2 = 7;
			break;
		}
		Getgc(t2, 36); // 解神

		switch ((t1 + 2) % 12) {
		case 0:
		case 4:
		case 8:
			t2 = 9;
			break;
		case 1:
		case 5:
		case 9:
			t2 = 3;
			break;
		case 2:
		case 6:
		case 10:
			t2 = 0;
			break;
		case 3:
		case 7:
		case 11:
			t2 = 6;
			break;
		}
		Getgc(t2, 37); // 天巫

		// Month-indexed table for code 38; m_nongli1 is 1..12, so the index is month - 1.
		byte[] Xts = new byte[] { 11, 6, 5, 3, 8, 4, 0, 8, 3, 7, 11, 3 };
		t2 = Xts[t1 - 1];
		Getgc(t2, 38); // 天月

		// Months 7..12 fold onto 1..6 before the lookup for code 39.
		Xts = new byte[] { 3, 1, 11, 9, 7, 5 };
		t2 = t1;
		if (t2 > 6)
			t2 -= 6;
		t2 = Xts[t2 - 1];
		Getgc(t2, 39); // 阴煞

		// Codes 40 and 41 start from the branches of codes 20 and 21 and move forward or back by
		// the lunar day. The +60 keeps the backward count non-negative for any day up to 30.
		t2 = (t1 + 4) % 12;
		t2 = (m_nongli[2] - 1 + t2) % 12;
		Getgc(t2, 40); // 三台，由左辅起日

		t2 = 12 - t1;
		if (t2 < 0)
			t2 += 12;
		t2 = (t2 - m_nongli[2] + 1 + 60) % 12;
		Getgc(t2, 41); // 八座，由右弼起日

		t1 = m_info.ganzhi[3] % 12 - 1; // 时支
		if (t1 < 0)
			t1 += 12;
		t2 = 11 - t1;
		if (t2 < 0)
			t2 += 12;
		// Codes 42 and 43 start from codes 22 and 23 and move forward by day - 2; the +12 covers
		// day 1.
		t2 = (m_nongli[2] - 2 + t2 + 12) % 12;
		Getgc(t2, 42); // 恩光，由文昌起日

		t2 = (t1 + 5) % 12;
		t2 = (m_nongli[2] - 2 + t2 + 12) % 12;
		Getgc(t2, 43); // 天贵，由文曲起日

		// Tables keyed by the year stem digit 0..9 place codes 44 and 45.
		t1 = m_info.ganzhi[0] % 10;
		Xts = new byte[] { 7, 8, 5, 6, 3, 4, 10, 0, 10, 11 };
		t2 = Xts[t1];
		Getgc(t2, 44); // 天官

		Xts = new byte[] { 6, 10, 9, 1, 0, 4, 3, 7, 6, 7 };
		t2 = Xts[t1];
		Getgc(t2, 45); // 天福

		t1 = m_info.ganzhi[0] % 12 - 1;
		if (t1 < 0)
			t1 += 12;
		t2 = (t1 + 5) % 12;
		Getgc(t2, 46); // 龙池
		t2 = 11 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(t2, 47); // 凤阁

		// t1 returns to ganzhi[0] % 12. It is grouped in threes for codes 48 and 49 and used
		// directly for codes 50 and 51.
		t1 = (t1 + 1) % 12;

		switch (t1) {
		case 0:
		case 1:
		case 2:
			t2 = 3;
			t3 = 11;
			break;
		case 3:
		case 4:
		case 5:
			t2 = 6;
			t3 = 2;
			break;
		case 6:
		case 7:
		case 8:
			t2 = 9;
			t3 = 5;
			break;
		case 9:
		case 10:
		case 11:
			t2 = 0;
			t3 = 8;
			break;
		}
		Getgc(t2, 48); // 孤辰

		Getgc(t3, 49); // 寡宿

		Xts = new byte[] { 2, 9, 10, 11, 6, 7, 8, 3, 4, 5, 0, 1 };
		t2 = Xts[t1];
		Getgc(t2, 50); // 蜚廉

		switch (t1) {
		case 0:
		case 3:
		case 6:
		case 9:
			t2 = 10;
			break;
		case 1:
		case 4:
		case 7:
		case 10:
			t2 = 6;
			break;
		default:
			t2 = 2;
			break;
		}
		Getgc(t2, 51); // 破碎

		// 天才、天寿
		t2 = m_info.gong[gnMing].ganzhi % 12;
		// Codes 52 and 53 count from the Ming and body branches by the same year offset; the +12
		// covers the -1.
		t2 = (t1 - 1 + t2 + 12) % 12;
		Getgc(t2, 52); // 天才，由命宫起

		t2 = (t1 - 1 + m_info.shenGong + 12) % 12;
		Getgc(t2, 53); // 天寿，由身宫起

		// 截空
		t1 = m_info.ganzhi[0] % 10;
		// The year stem is folded to 1..5, which places code 54 at 9, 7, 5, 3 or 1, one further
		// for stem digits 0 and 6..9.
		if (t1 == 0)
			t1 = 10;
		if (t1 > 5)
			t1 -= 5;
		t2 = 9 - (t1 - 1) * 2;

		if ((m_info.ganzhi[0] % 10 == 0) || (m_info.ganzhi[0] % 10 > 5))
			t2 = (t2 + 1) % 12;

		Getgc(t2, 54);
		t1 = m_info.gong[gnMing].ganzhi % 12;
		t2 = (t1 + 5) % 12;
		Getgc(t2, 55); // 天伤

		t2 = (t1 + 7) % 12;
		Getgc(t2, 56); // 天使

		// 旬空
		t1 = m_info.ganzhi[0];
		// Year index 0 is read as 60, so (t1 - 1) / 10 names the ten-year group. Each group moves
		// code 57 back two branches from 11, and even indexes go one further. Index 15 gives 11 -
		// 2 = 9, which stays 9 because 15 is odd.
		if (t1 == 0)
			t1 = 60;
		t2 = 11 - (t1 - 1) / 10 * 2;
		if ((t1 % 2) == 0)
			t2 = (t2 + 1) % 12;

		Getgc(t2, 57);

		// Code 58 sits at month - 1 + 10.
		t1 = (m_nongli1 - 1 + 10) % 12;
		Getgc(t1, 58); // 天刑

		// Codes 59 and 60 come from the raw year branch: first a table lookup, then one branch on.
		Xts = new byte[] { 0, 8, 7, 10, 9, 0, 11, 2, 1, 4, 3, 6 };
		t1 = m_info.ganzhi[0] % 12;
		t2 = Xts[t1];
		Getgc(t2, 59); // 大耗

		t2 = (t1 + 1) % 12;
		Getgc(t2, 60); // 天空

		Xts = new byte[] { 0, 6, 7, 1, 6, 7, 9, 3, 7, 10 };
		t1 = Xts[m_info.ganzhi[0] % 10];
		Getgc(t1, 61); // 天厨

		// Rebuilds palaces 1..11 from the Ming branch, which CalHead may have moved for panShi 1
		// or 2.
		t1 = m_info.gong[gnMing].ganzhi % 12;

		for (int i = 1; i <= 11; i++) {
			t1 -= 1;
			if (t1 < 0)
				t1 += 12;
			m_info.gong[i].ganzhi = m_yiConn.EncGanZhi(Dtiangan((short) t1),
					(short) t1);
		}
		// 大限起始岁数
		m_info.gong[gnMing].daxian = m_info.ju;
		// Decades start at ju for the Ming palace and add 10 per palace; forward counting fills
		// palace 11 first. With ju 4 counting forward, Ming gets 4, palace 11 gets 14 and palace
		// 10 gets 24.
		t1 = m_info.ju;
		if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
				|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0)) {
			for (int i = 11; i >= 1; i--) {
				t1 += 10;
				m_info.gong[i].daxian = (short) t1;
			}
		} else
			for (int i = 1; i <= 11; i++) {
				t1 += 10;
				m_info.gong[i].daxian = (short) t1;
			}
	}

	/**
	 * Twelve-stage name for branch di. ju selects a start index; the stage is di minus that start
	 * when counting forward, or the start minus di when counting backward, mod 12. ju 4 counting
	 * forward on branch 8 gives 8 - 6 = 2, the third stage.
	 */
	private String Getji12(short di) {
		String[] ji12 = { "长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓",
				"绝", "胎", "养" };
		int t1 = 0;
		switch (m_info.ju) {
		case 2:
		case 5:
			t1 = 9;
			break;
		case 3:
			t1 = 0;
			break;
		case 4:
			t1 = 6;
			break;
		case 6:
			t1 = 3;
			break;
		}
		if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
				|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0))
			t1 = di - t1; // 阳男阴女顺排
		else
			t1 -= di; // 阴男阳女逆排
		if (t1 < 0)
			t1 += 12;
		return ji12[t1];
	}

	

	/**
	 * Fills the four transformation star codes, in lu, quan, ke, ji order, for stem digit 0..9.
	 * tg5, tg7 and tg9 pick among variants; any other digit leaves all four as 0.
	 */
	private void Getsihua(int tian, TSiHua rsihua) {
		short i;
		short[] sihua = new short[4];

		switch (tian) {
		case 0:
			sihua[0] = 14;
			sihua[1] = 10;
			sihua[2] = 8;
			sihua[3] = 9;
			break;
		case 1:
			sihua[0] = 6;
			sihua[1] = 14;
			sihua[2] = 4;
			sihua[3] = 3;
			break;
		case 2:
			sihua[0] = 2;
			sihua[1] = 12;
			sihua[2] = 1;
			sihua[3] = 8;
			break;
		case 3:
			sihua[0] = 5;
			sihua[1] = 2;
			sihua[2] = 22;
			sihua[3] = 6;
			break;
		case 4:
			sihua[0] = 8;
			sihua[1] = 5;
			sihua[2] = 2;
			sihua[3] = 10;
			break;
		case 5:
			if (m_set.tg5 == 0) {
				sihua[0] = 9;
				sihua[1] = 8;
				sihua[2] = 21;
				sihua[3] = 2;
			}// 右弼化科
			else {
				sihua[0] = 9;
				sihua[1] = 8;
				sihua[2] = 3;
				sihua[3] = 2;
			}// 太阳化科
			break;
		case 6:
			sihua[0] = 4;
			sihua[1] = 9;
			sihua[2] = 12;
			sihua[3] = 23;
			break;
		case 7:
			if (m_set.tg7 == 0) {
				sihua[0] = 3;
				sihua[1] = 4;
				sihua[2] = 5;
				sihua[3] = 8;
			} // 天同化科，太阴化忌
			else if (m_set.tg7 == 1) {
				sihua[0] = 3;
				sihua[1] = 4;
				sihua[2] = 8;
				sihua[3] = 5;
			} // 太阴化科，天同化忌
			else {
				sihua[0] = 3;
				sihua[1] = 4;
				sihua[2] = 7;
				sihua[3] = 5;
			} // 天府化科，天同化忌
			break;
		case 8:
			sihua[0] = 10;
			sihua[1] = 3;
			sihua[2] = 23;
			sihua[3] = 22;
			break;
		case 9:
			if (m_set.tg9 == 0) {
				sihua[0] = 12;
				sihua[1] = 1;
				sihua[2] = 20;
				sihua[3] = 4;
			} // 左辅化科
			else {
				sihua[0] = 12;
				sihua[1] = 1;
				sihua[2] = 7;
				sihua[3] = 4;
			} // 天府化科
			break;
		}
		for (i = 0; i < 4; i++)
			rsihua.val[i] = sihua[i];
	}

	/**
	 * Flow-layer variant: the branch is measured from nliugz's branch rather than the Ming branch,
	 * and stars go into rxing.
	 */
	private void Getgc(int nliugz, int di, int xing, TLiuXing rxing) {
		int t1 = nliugz % 12;
		t1 -= di;
		if (t1 < 0)
			t1 += 12;
		int t2 = rxing.val[t1].xCount;
		if ((t2 + 1) < MAX_XING) {
			rxing.val[t1].xCount = (byte) (t2 + 1);
			if (m_liuFlag == 2)
				xing += 50;
			rxing.val[t1].xing[t2] = (byte) xing;
		}
	}

	/**
	 * Places flow stars into rxing from the stem and branch of Xgz, laid out relative to nliugz's
	 * branch. Codes 1..9 follow the order of jxing_name in GetLiuNianInfo, and flag 2 marks decade
	 * stars.
	 */
	private void GetLXxing(int nliugz, int Xgz, int flag, TLiuXing rxing) {
		int t1 = 0;
		int t2 = 0;
		m_liuFlag = (short) flag;

		// Counts are reset so each call starts from empty palaces.
		for (int i = 0; i < 12; i++)
			rxing.val[i].xCount = 0;

		switch (Xgz % 10) {
		case 0:
		case 9:
			t1 = 4;
			t2 = 6;
			break;
		case 1:
		case 5:
		case 7:
			t1 = 2;
			t2 = 8;
			break;
		case 2:
		case 6:
			t1 = 1;
			t2 = 9;
			break;
		case 3:
		case 4:
			t1 = 0;
			t2 = 10;
			break;
		case 8:
			t1 = 7;
			t2 = 3;
			break;
		}
		Getgc(nliugz, t1, 1, rxing); // 天魁
		Getgc(nliugz, t2, 2, rxing); // 天钺

		t1 = Xgz % 10;
		if (t1 == 0)
			t1 = 10;
		if (t1 % 2 == 0)
			t1 -= 1;
		if (t1 >= 5)
			t1 -= 2;
		t1 = ((t1 - 1) / 2 * 3 + 3) % 12;
		if (Xgz % 2 == 0)
			t1 = (t1 + 1) % 12;
		Getgc(nliugz, t1, 3, rxing); // 禄存
		Getgc(nliugz, (t1 + 1) % 12, 4, rxing); // 擎羊
		t2 = t1 - 1;
		if (t2 < 0)
			t2 += 12;
		Getgc(nliugz, t2, 5, rxing); // 陀罗

		// The stem digit minus 1 (0..9) places code 6 six branches on and code 7 at 10 minus it.
		// Each is nudged off any branch where (t2 - 2) % 3 is 0.
		t1 = Xgz % 10 - 1;
		if (t1 < 0)
			t1 += 10; 
		t2 = (t1 + 6) % 12;
		if ((t2 - 2) % 3 == 0)
			t2 = (t2 + 1) % 12;
		Getgc(nliugz, t2, 6, rxing); // 文昌

		t2 = 10 - t1;
		if (t2 < 0)
			t2 += 10;
		if ((t2 - 2) % 3 == 0) {
			t2--;
			if (t2 < 0)
				t2 += 12;
		}
		Getgc(nliugz, t2, 7, rxing); // 文曲

		// The decade layer stops after seven codes.
		if (flag == 2)
			return; // 大限不安红鸾、天喜
		t1 = Xgz % 12 - 1;
		if (t1 < 0)
			t1 += 12;
		t2 = 4 - t1;
		if (t2 < 0)
			t2 += 12;
		Getgc(nliugz, t2, 8, rxing); // 红鸾

		Getgc(nliugz, (t2 + 6) % 12, 9, rxing); // 天喜
	}

	/**
	 * Reason for the last false return from XianTianPan, LiuNianPan or the date conversions.
	 */
	public String m_errmsg;

	/**
	 * Runs the natal computation in the required order: settings, date conversion, pillars,
	 * palaces, stars. It returns false with m_errmsg set on a bad date. m_selPan drops to 0 first,
	 * so after a failure LiuNianPan refuses to run and DrawZiWeiPan draws nothing new.
	 */
	public boolean XianTianPan(TMlInfo info) {
		m_mingli.CopyData(info);
		m_info.ZeRoData();
		m_selPan = 0;

		ReadSet();
		if (DateConvert()) {
			m_selPan = 1;
			m_clickGong = -1;
			Getganzhi();
			CalHead();
			GetXingXiu();
			m_bReDraw = false;
			m_scRect.left = 0;
			m_scRect.right = m_scrWid;
			m_scRect.top = 0;
			m_scRect.bottom = m_scrHei;

			// The bitmap is sized from m_scrWid and m_scrHei only on the first success; later
			// calls reuse it.
			if ((m_scBitmap == null) || (m_scCanvas == null)) {
				m_scBitmap = Bitmap.createBitmap(m_scRect.width(),
						m_scRect.height(), Bitmap.Config.ARGB_8888);
				m_scCanvas = new Canvas();
				m_scCanvas.setBitmap(m_scBitmap);
			} 
			return true;
		}
		return false;
	}

	/**
	 * Clears the bitmap to the background colour and draws the outer frame and the grid lines,
	 * leaving the centre 2x2 box open. It then draws the four-label strip at the bottom of the
	 * centre box.
	 */
	private void PanInit() {
		 
		m_paint.setColor(Global.BkColor);
		m_paint.setStyle(Paint.Style.FILL);
		m_pan.drawRect(m_scRect, m_paint);

		m_paint.setAntiAlias(true);
		int itop = 3;
		m_paint.setColor(Color.WHITE);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setStyle(Paint.Style.STROKE);
		// 画出外框与格线
		m_pan.drawRect(0f, itop, m_panWid, m_panHei + itop, m_paint);
		m_paint.setStyle(Paint.Style.FILL);

		// The caller's stroke width is saved and restored at the end, so the thick grid lines do
		// not carry over to text drawing.
		float fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);
		m_paint.setColor(Color.BLACK);
		m_paint.setStyle(Paint.Style.STROKE);
		m_pan.drawRect(0f, itop, m_panWid, m_panHei + itop, m_paint);
		m_paint.setStyle(Paint.Style.FILL);
		// Line i = 2 is the middle line, so it is drawn only across the outer cells and the centre
		// box stays open.
		for (int i = 1; i <= 3; i++) {
			if (i != 2) {
				m_pan.drawLine(0, m_geHei * i + itop, m_panWid, m_geHei * i
						+ itop, m_paint);
				m_pan.drawLine(i * m_geWid, 3, i * m_geWid, m_panHei + itop,
						m_paint);
			} else {
				m_pan.drawLine(0, m_geHei * i + itop, m_geWid, m_geHei * i
						+ itop, m_paint);
				m_pan.drawLine(m_geWid * 3, m_geHei * i + itop, m_panWid, m_geHei
						* i + itop, m_paint);
				m_pan.drawLine(m_geWid * i, 3, m_geWid * i, m_geHei + itop,
						m_paint);
				m_pan.drawLine(m_geWid * i, m_geHei * 3 + itop, m_geWid * i,
						m_panHei + itop, m_paint);
			}
		}
		final String cTitle[] = { "本命", "流年", "上年", "下年" };

		// 画本命流年上年表
		g_rcPan.left = (int) m_geWid;
		g_rcPan.right = (int) (m_panWid - m_geWid);
		g_rcPan.bottom = (int) (itop + m_geHei * 3);
		g_rcPan.top = (int) (g_rcPan.bottom - m_ziHei * 2.0);
		m_paint.setColor(Color.rgb(128, 128, 128));
		m_paint.setStyle(Paint.Style.FILL);
		m_pan.drawRect(g_rcPan, m_paint);
		m_paint.setColor(Color.BLACK);
		m_pan.drawLine(g_rcPan.left, g_rcPan.top, g_rcPan.right, g_rcPan.top, m_paint);
		// The strip is split into four equal parts, and each label is centred on the assumption
		// that it is two glyphs wide.
		int t1 = g_rcPan.width() / 4;
		for (int i = 0; i < 4; i++) {
			int x1 = (int) ((t1 - m_ziWid * 2) / 2 + t1 * i + g_rcPan.left);
			int y1 = (int) ((m_ziHei * 2 - m_ziHei) / 2 + g_rcPan.top);
			m_paint.setColor(Color.WHITE);
			m_pan.drawText(cTitle[i], x1, y1 + m_ziHei, m_paint);
			if (i < 3) {
				x1 = g_rcPan.left + (i + 1) * t1;
				y1 = g_rcPan.top;
				m_paint.setColor(Color.BLACK);
				m_pan.drawLine(x1, y1, x1, g_rcPan.bottom, m_paint);
			}
		}
		m_paint.setStrokeWidth(fWid);
	}

	/**
	 * Writes the birth and pillar details into the centre box and builds m_strHead from the same
	 * lines. For a flow chart it also adds the flow date, DouJun and the small limit, then
	 * finishes with the four pillars and eight luck pillars.
	 */
	private void PaiHead() {
		String sout = null, stmp;
		final String[] wuXing = { "金四", "水二", "火六", "土五", "木三" };
		int x, y;
		// The line gap is a quarter of a glyph height.
		int HANG = (int) m_hNum;

		m_paint.setColor(Color.BLACK);
		x = (int) (m_panX - m_geWid + 3);
		y = (int) (m_panY - m_geHei + HANG + m_ziHei);
		if (m_selPan == 1)
			switch (m_mingli.panShi) {
			case 0:
				sout = "【本命-天盘】";
				break;
			case 1:
				sout = "【本命-地盘】";
				break;
			case 2:
				sout = "【本命-人盘】";
				break;
			}
		else {
			m_paint.setColor(Color.rgb(0, 128, 0));
			sout = String.format("%d岁(%d-%d-%d)", m_info.age,
					m_liuNian.gDate[0], m_liuNian.gDate[1], m_liuNian.gDate[2]);
		}
		sout += String.valueOf(m_mingli.name).trim();
		m_pan.drawText(sout, x, y, m_paint);

		m_paint.setColor(Color.BLACK);
		sout = "";
		if (m_selPan < 3) {
			m_strHead = "命局简介:\n";
			sout = String.format("%s,%s", String.valueOf(m_mingli.name).trim(),
					String.valueOf(m_mingli.diname).trim());
			if (m_set.iDate > 0) {
				int t1 = (int) Math.floor(m_mingli.jingdu);
				int t2 = (int) m_yiConn.Round((m_mingli.jingdu - t1) * 60, 0);
				sout += String.format("(经度:%d:%d)", t1, t2);
			}
			m_strHead += sout + "\n";
			// Astronomical years 0 and below are shown one lower because there is no year 0, so 0
			// shows as -1.
			int t1 = m_gongli[0];
			if (t1 <= 0)
				t1--; // 公元前无0年
			sout = String.format("%d-%d-%d %d:%d", t1, m_gongli[1],
					m_gongli[2], m_gongli[3], m_gongli[4]);
		}
		// Month 1 has its own name, a leap month gets a prefix, and days 1..10 get the "初" prefix.
		stmp = String.format("%s月", m_yiConn.NumToHz(m_nongli[1]));
		if (m_nongli[1] == 1)
			stmp = "正月";
		if (m_mingli.nlrun)
			stmp = "闰" + stmp;
		sout += stmp;
		stmp = String.format("%s", m_yiConn.NumToHz(m_nongli[2]));
		if (m_nongli[2] <= 10)
			stmp = "初" + stmp;
		sout += stmp;
		y = (int) (y + m_ziHei + HANG);
		m_pan.drawText(sout, x, y, m_paint); // 第2排

		sout = String.format("%s%s %s%s ", Global.Tiangan[m_info.Gz[0] % 10],
				Global.Dizhi[m_info.Gz[0] % 12], Global.Tiangan[m_info.Gz[1] % 10],
				Global.Dizhi[m_info.Gz[1] % 12]);
		sout += String.format("%s%s %s%s", Global.Tiangan[m_info.Gz[2] % 10],
				Global.Dizhi[m_info.Gz[2] % 12], Global.Tiangan[m_info.Gz[3] % 10],
				Global.Dizhi[m_info.Gz[3] % 12]);
		m_strHead += sout + "\n";

		int t3 = m_info.juInd;
		sout = "";
		if (m_info.ganzhi[0] % 2 == 1)
			stmp = "阳";
		else
			stmp = "阴";
		if (m_mingli.sex == true)
			stmp += "男";
		else
			stmp += "女";
		// Nayin comes in pairs: the index rounds up to even and then halves, so 3 and 4 both give
		// 2, and 59 wraps to 0.
		int t1 = m_info.gong[gnMing].ganzhi;
		if (t1 % 2 == 1)
			t1 = (t1 + 1) % 60;
		t1 = t1 / 2;
		stmp += String.format("%s%s", Global.Tiangan[m_info.ganzhi[0] % 10],
				Global.Dizhi[m_info.ganzhi[0] % 12]);
		stmp += String.format("　%s　%s", wuXing[t3], Global.NaYin[t1]);
		sout += stmp;
		y = (int) (y + m_ziHei + HANG);
		m_pan.drawText(sout, x, y, m_paint); // 第3排
		m_strHead += sout + "\n";

		// The Ming master is chosen by the Ming branch, and the body master by the year branch.
		sout = String.format("命宫:%s     命主:", Global.Dizhi[m_info.gong[gnMing].ganzhi % 12]);
		switch (m_info.gong[gnMing].ganzhi % 12) {
		case 0:
		case 2:
			stmp = "巨门";
			break;
		case 1:
			stmp = "贪狼";
			break;
		case 3:
		case 11:
			stmp = "禄存";
			break;
		case 4:
		case 10:
			stmp = "文曲";
			break;
		case 5:
		case 9:
			stmp = "廉贞";
			break;
		case 6:
		case 8:
			stmp = "武曲";
			break;
		case 7:
			stmp = "破军";
			break;
		}
		sout += stmp;
		y = (int) (y + m_ziHei + HANG);
		m_pan.drawText(sout, x, y, m_paint); // 第4 排
		m_strHead += sout + "\n";

		sout = String.format("身宫:%s     身主:", Global.Dizhi[m_info.shenGong % 12]);
		switch (m_info.ganzhi[0] % 12) {
		case 0:
		case 6:
			stmp = "天机";
			break;
		case 1:
		case 7:
			stmp = "火星";
			break;
		case 2:
		case 8:
			stmp = "天相";
			break;
		case 3:
		case 9:
			stmp = "天梁";
			break;
		case 4:
		case 10:
			stmp = "天同";
			break;
		case 5:
		case 11:
			stmp = "文昌";
			break;
		}
		sout = sout + stmp;
		y = (int) (y + m_ziHei + HANG);
		m_pan.drawText(sout, x, y, m_paint); // 第5 排
		m_strHead += sout + "\n";
		// 斗君
		sout = "子年斗君:";
		sout += String.format("%s", Global.Dizhi[m_info.douJun]);
		if (m_selPan == 1) {
			y = (int) (y + m_ziHei + HANG);
			m_pan.drawText(sout, x, y, m_paint); // 第6 排
		}

		if (m_selPan == 2) {
			sout += String
					.format("  流年斗君:%s", Global.Dizhi[m_liuNian.douJun]);
			sout += String.format("  小限:%s", Global.Dizhi[m_liuNian.xiaoXian]);
		}
		m_strHead += sout + "\n";
		if (m_selPan == 2) {
			sout = "";
			stmp = String.format("%s月", m_yiConn.NumToHz(m_liuNian.nDate[1]));
			if (m_liuNian.nDate[1] == 1)
				stmp = "正月";
			if (m_liuNian.nlrun)
				stmp = "闰" + stmp;
			sout += stmp;
			stmp = String.format("%s", m_yiConn.NumToHz(m_liuNian.nDate[2]));
			if (m_liuNian.nDate[2] <= 10)
				stmp = "初" + stmp;
			sout += stmp;
			// The hour is turned into a branch with the same odd-hour rounding used in Getganzhi.
			t1 = m_liuNian.nDate[3];
			if (t1 % 2 == 1) {
				t1++;
				t1 %= 24;
			}
			sout += String.format("%s时", Global.Dizhi[(t1 / 2 + 1) % 12]);
			sout += String.format("　流斗:%s", Global.Dizhi[m_liuNian.douJun]);

			y = (int) (y + m_ziHei + HANG);
			m_paint.setColor(Color.rgb(0, 128, 0));
			m_pan.drawText(sout, x, y, m_paint); // 流年斗君

			// -------------------流年干支--------------
			t1 = m_nongli[0] + m_info.age - 1;
			// The flow year is the birth lunar year + age - 1, with the same shift for years
			// before 1.
			if (t1 <= 0)
				t1--;
			sout = String.format("%d年(%s%s)", t1, Global.Tiangan[m_liuNian.Gz[0] % 10],
					Global.Dizhi[m_liuNian.Gz[0] % 12]);
			sout += String.format("  小限:%s", Global.Dizhi[m_liuNian.xiaoXian]);

			y = (int) (y + m_ziHei + HANG);
			m_pan.drawText(sout, x, y, m_paint);

		}

		// -------------八字与大运---------
		if (m_selPan == 1 || m_selPan == 2) {
			// The four pillars share two cells of width, a quarter each, with each stem and branch
			// drawn vertically.
			String[] cdate = { "年", "月", "日", "时" };
			int iGe = (int) (m_geWid * 2 / 4);
			x = (int) (m_panX - m_geWid);
			y = (int) (y + m_ziHei + HANG * 2);
			for (int i = 0; i < 4; i++) {
				int x1 = (int) (x + (iGe - m_ziWid) / 2 + iGe * i);
				stmp = cdate[i];
				m_paint.setColor(Color.BLACK);
				m_pan.drawText(stmp, x1, y, m_paint);
				stmp = String.format("%s%s", Global.Tiangan[m_info.Gz[i] % 10],
						Global.Dizhi[m_info.Gz[i] % 12]);
				m_paint.setColor(Color.RED);
				Vtextout(x1, y + m_ziHei + HANG, stmp);
			}

			y = (int) (y + (m_ziHei + HANG) * 3);
			y -= HANG;
			iGe = (int) (m_geWid * 2 / 8);
			int flag;
			if ((m_mingli.sex == true) && (m_info.Gz[0] % 2 == 1)
					|| (m_mingli.sex == false) && (m_info.Gz[0] % 2 == 0))
				flag = 1;
			else
				flag = -1;
			// yun is the year of the first luck change; each column adds 10 to both the year and
			// the age.
			int yun = m_info.YunYear + m_info.daYunAge - 1;
			t3 = m_info.daYunAge;

			for (int i = 0; i < 8; i++) {
				int x1 = (int) (x + (iGe - m_ziWid) / 2 + iGe * i);
				// The eight luck pillars step from the month pillar, one place per decade, forward
				// or back according to flag. The +600 keeps a backward sum non-negative; month
				// index 10 counting backward gives 9, 8 and so on.
				int t11 = (m_info.Gz[1] + (i + 1) * flag + 600) % 60;

				// 大运干支
				stmp = String.format("%s%s", Global.Tiangan[t11 % 10],
						Global.Dizhi[t11 % 12]);
				m_paint.setColor(Color.BLUE);
				Vtextout(x1, y, stmp);

				// 交运年
				int j = yun;
				if (j <= 0)
					j--;
				m_paint.setColor(Color.BLACK);
				// The year and age are written only under even columns.
				if (i % 2 == 0) {
					stmp = String.format("%d", j);
					m_pan.drawText(stmp, x1, y + (m_ziHei + HANG) * 2,
							m_paint);
				}

				// 交运岁数
				if (i % 2 == 0) {
					stmp = String.format("%d", t3);
					m_pan.drawText(stmp, x1,
							y + (m_ziHei + HANG) * 2 + m_ziHei + HANG / 2,
							m_paint);
				}

				yun += 10;
				t3 += 10;
			}
		}

	}

	/**
	 * Draws str one character per line, moving down by m_ziHei each time.
	 */
	private void Vtextout(float x, float y, String str) {
		for (int i = 0; i < str.length(); i++) {
			m_pan.drawText(str.substring(i, i + 1), x, y, m_paint);
			y += m_ziHei;
		}
	}

	/**
	 * Draws each palace's name, decade age, ganzhi and up to five stars with their brightness and
	 * natal transformations, walking grid slots from the Ming palace. It resets and refills
	 * xinginfo[0], which ClickPan reads to find a tapped transformation mark.
	 */
	private void PaiGong() {
		int i, j, t1, t2, nianS, jiangQ, nianQ;
		float x, x1, y, y1;

		String stmp, str1, str2;
		TSiHua nsihua = new TSiHua();

		str1 = "";
		str2 = "";
		Rect rc = new Rect();
		// 生年四化

		t1 = m_info.ganzhi[0] % 10;
		// Natal transformations come from the lunar year stem.
		Getsihua(t1, nsihua);

		t1 = m_info.gong[gnMing].ganzhi % 12;
		t1 = 10 - t1;
		if (t1 < 0)
			t1 += 12;
		int Gpind = t1;
		x = m_panX + Cntxy[0][Gpind] * m_geWid;
		y = m_panY + Cntxy[1][Gpind] * m_geHei;

		int Gdizhi = m_info.gong[gnMing].ganzhi % 12;
		// Ngz is the natal year index, or for a flow chart the flow year's index, (natal - 1 +
		// age) % 60.
		int Ngz;
		if (m_selPan == 1)
			Ngz = m_info.ganzhi[0];
		else
			Ngz = (m_info.ganzhi[0] - 1 + m_info.age) % 60;

		t1 = Ngz % 10;
		if (t1 == 0)
			t1 = 10;
		if (t1 % 2 == 0)
			t1 -= 1;
		if (t1 >= 5)
			t1 -= 2;
		t1 = ((t1 - 1) / 2 * 3 + 3) % 12;
		if ((Ngz) % 2 == 0)
			t1 = (t1 + 1) % 12;

		t1 = Gdizhi - t1;
		if (t1 < 0)
			t1 += 12;

		// nianS, jiangQ and nianQ are derived as in GetXianTianInfo and stepped along with each
		// palace.
		if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
				|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0))
			nianS = t1; // 阳男阴女顺排
		else {
			nianS = t1;
			if (t1 != 0)
				nianS = 12 - nianS;
		}

		switch (Ngz % 12) {
		case 0:
		case 4:
		case 8: // 申子辰
			t1 = 4;
			break;
		case 1:
		case 5:
		case 9: // 巳酉丑
			t1 = 1;
			break;
		case 2:
		case 6:
		case 10: // 寅午戌
			t1 = 10;
			break;
		case 3:
		case 7:
		case 11: // 亥卯未
			t1 = 7;
			break;
		}

		t1 = Gdizhi - t1; // 将前诸星
		if (t1 < 0)
			t1 += 12;
		jiangQ = t1;
		t1 = Ngz % 12;
		t1 = Gdizhi - t1; // 岁前诸星
		if (t1 < 0)
			t1 += 12;
		nianQ = t1;

		for (i = 0; i < 12; i++)
			for (j = 0; j < 3; j++)
				m_info.gong[i].xinginfo[j].xpind = 0;

		// gong[i + 1] sits one branch before gong[i], so its slot (10 minus branch) is one after;
		// Gpind + 1 therefore walks the grid in palace order.
		for (i = 0; i < 12; i++) {
			m_paint.setColor(Color.rgb(0, 128, 0));
			if (i == 0)
				m_paint.setColor(Color.RED);
			Gdizhi = m_info.gong[i].ganzhi % 12;
			y1 = y + m_geHei - m_ziHei - m_hNum;
			str1 = Gong12[i];
			x1 = x + m_geWid - m_ziWid * 2 - m_wNum * 2;

			// The body palace keeps the first character of its name plus "身" and is drawn in red.
			if (Gdizhi == m_info.shenGong % 12) {
				m_paint.setColor(Color.RED);
				str1 = str1.substring(0, 1);
				str1 = str1 + "身";
			}
			m_pan.drawText(str1, x1, y1 + m_ziHei, m_paint); // 十二宫名

			m_paint.setColor(Color.BLACK);
			str1 = String.format("%d", m_info.gong[i].daxian);
			m_paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 = x + (m_geWid - rc.width()) / 2;
			m_pan.drawText(str1, x1, y1 + m_ziHei, m_paint); // 大限

			t1 = m_info.gong[i].ganzhi;
			x1 = x + 3;
			str1 = String.format("%s%s", Global.Tiangan[t1 % 10], Global.Dizhi[t1 % 12]);
			m_pan.drawText(str1, x1, y1 + m_ziHei, m_paint); // 宫干支

			x1 = x + 2;
			y1 = y + 2;

			// 宫内星曜
			j = 0;
			// At most five stars are drawn, even though a palace may hold up to 13.
			while ((m_info.gong[i].xCount > 0) && (j < m_info.gong[i].xCount)
					&& (j < 5)) {
				t1 = m_info.gong[i].xing[j]; // 星曜代号
				// Codes above 26 are drawn in purple and the rest in red.
				if (t1 > 26)
					m_paint.setColor(Color.rgb(128, 0, 128));
				else
					m_paint.setColor(Color.RED);
				str1 = Xing_name[t1];
				y1 = y + 2;
				Vtextout(x1, y1 + m_ziHei, str1);
				y1 = y1 + (m_ziHei + 2) * 2;

				if (t1 <= 32) { // 星曜庙陷
					m_paint.setColor(Color.BLACK);
					if (m_set.miaoXian == 0)
						stmp = XingMiaoXian_1[t1 - 1];
					else
						stmp = XingMiaoXian_2[t1 - 1]; // t1从1开始,0为ziwei
					// The rating digit is taken at position branch - 1, with branch 0 read as 12;
					// a digit of 0 draws nothing.
					t2 = Gdizhi;
					if (t2 == 0)
						t2 = 12;
					t2 = Integer.parseInt(stmp.substring(t2 - 1, t2));
					switch (t2) {
					case 1:
						str2 = "庙";
						break;
					case 2:
						str2 = "旺";
						break;
					case 3:
						if (m_set.miaoXian == 0)
							str2 = "闲";
						else
							str2 = "得";
						break;
					case 4:
						str2 = "平";
						break;
					case 5:
						str2 = "陷";
						break;
					}
					if (t2 > 0)
						m_pan.drawText(str2, x1, y1 + m_ziHei, m_paint);
				}

				y1 = y1 + (m_ziHei + 2) * 1; // 星曜四化
				t2 = 0;
				if (t1 == nsihua.val[0])
					t2 = 1;
				else if (t1 == nsihua.val[1])
					t2 = 2;
				else if (t1 == nsihua.val[2])
					t2 = 3;
				else if (t1 == nsihua.val[3])
					t2 = 4;
				if (t2 > 0) {
					str2 = "禄权科忌";
					// xpind is incremented before the write, so entries start at 1. Each entry
					// stores the star's slot j and the transformation kind 1..4.
					m_info.gong[i].xinginfo[0].xpind++;
					m_info.gong[i].xinginfo[0].xingxy[m_info.gong[i].xinginfo[0].xpind][0] = (short) j;
					m_info.gong[i].xinginfo[0].xingxy[m_info.gong[i].xinginfo[0].xpind][1] = (short) t2;
					m_paint.setColor(Color.rgb(0, 160, 0));
					m_paint.setStyle(Paint.Style.FILL);
					m_pan.drawRect(x1, y1, x1 + m_ziWid + 5, y1 + (m_ziHei + 5)
							* 1, m_paint);
					m_paint.setColor(Color.WHITE);
					m_pan.drawText(str2.substring(t2 - 1, t2), x1, y1 + m_ziHei,
							m_paint);
				}
				x1 = x1 + m_ziWid + m_wNum;
				j++;
			}

			x1 = x + m_geWid - m_ziWid - 2;
			y1 = y + m_geHei - m_ziHei * 3 - 1;
			m_paint.setColor(Color.BLACK);
			x1 -= m_ziWid;
			stmp = "";

			// 博士、将前、岁前诸星随宫推移

			if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
					|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0)) {
				nianS--;
				if (nianS < 0)
					nianS += 12;
			} else {
				nianS++;
				nianS = nianS % 12;
			}

			// 将前
			jiangQ--;
			if (jiangQ < 0)
				jiangQ += 12;
			// 岁前
			nianQ--;
			if (nianQ < 0)
				nianQ += 12;
			Gpind++;
			Gpind %= 12;
			x = m_panX + Cntxy[0][Gpind] * m_geWid;
			y = m_panY + Cntxy[1][Gpind] * m_geHei;
		}
	}

	/**
	 * Links the palace on branch di to its two trine palaces and its opposite palace, using points
	 * on the edge of the centre box that cxy gives for each slot.
	 */
	private void Drawsanjiao(short di) {
		int i, j, fromi;

		double cxy[][] = { { 1, 1, 0.5, -0.5, -1, -1, -1, -1, -0.5, 0.5, 1, 1 },
				{ -0.5, -1, -1, -1, -1, -0.5, 0.5, 1, 1, 1, 1, 0.5 } };// 各宫角点相对坐标

		Point[] xypos = new Point[4];
		for (i = 0; i < 4; i++)
			xypos[i] = new Point();
		// Points are taken at slots fromi, +4, +6 and +8: the palace, one trine, the opposite and
		// the other trine. The lines join the palace to both trines and to the opposite, and join
		// the two trines to each other.
		fromi = 10 - di;
		if (fromi < 0)
			fromi += 12;
		j = 0;
		for (i = 0; i < 4; i++) {
			di = (short) ((fromi + j) % 12);
			xypos[i].x = (int) (m_panX + m_geWid * cxy[0][di]);
			xypos[i].y = (int) (m_panY + m_geHei * cxy[1][di]);
			j += 2;
			if (i == 0)
				j = 4;
		}
		float fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid / 3);
		m_paint.setColor(Color.rgb(255, 0, 0));
		m_paint.setStyle(Paint.Style.FILL);
		m_pan.drawLine(xypos[0].x, xypos[0].y, xypos[2].x, xypos[2].y, m_paint);
		m_pan.drawLine(xypos[0].x, xypos[0].y, xypos[1].x, xypos[1].y, m_paint);
		m_pan.drawLine(xypos[1].x, xypos[1].y, xypos[3].x, xypos[3].y, m_paint);
		m_pan.drawLine(xypos[3].x, xypos[3].y, xypos[0].x, xypos[0].y, m_paint);
		m_paint.setStrokeWidth(fWid);
	}

	// ----------流年----------------
	private boolean LiuDateConvert() {
		// Checks the flow date in m_liuNian.gDate, records the Julian day of the uncorrected date,
		// and applies the time correction in place. It then converts to lunar with the late-hour
		// shift and works out the length of the flow month.
		short[] nldate = new short[5];
		short[] nTemp = new short[5];
		boolean nlrun;

		m_errmsg = "";
		if (m_yiConn.ChkDate(m_liuNian.gDate) == false) {
			m_errmsg = "不存在这个日期";
			return false;
		}

		m_liuNian.dtmpsat = m_yiConn.Cal2Julian(m_liuNian.gDate);
		if (m_set.iDate > 0)
			m_yiConn.DateConvert(m_mingli.jingdu, m_liuNian.gDate, m_set.iDate);

		for (int i = 0; i < 5; i++)
			nTemp[i] = m_liuNian.gDate[i];
		if (m_liuNian.gDate[3] == 23 && !m_set.zishi) {
			m_yiConn.IncDay(nTemp);
		}

		if (nTemp[0] < -4713 || nTemp[0] > 9999) {
			m_errmsg = "公、农历正常转换年份在-4713到9999之间";
			return false;
		}
		nlrun = m_yiConn.Gong_Nong(nTemp, m_liuNian.nDate);
		m_liuNian.nlrun = nlrun;

		// 算流月的农历月最大数
		m_yiConn.Julian2Cal(m_yiConn.Cal2Julian(nTemp) + 30, nTemp); // 加30天后比较农历日，判断月大月小
		m_yiConn.Gong_Nong(nTemp, nldate);

		// Thirty days later the lunar day is unchanged only when the month has 30 days. Day 5 of a
		// 29-day month becomes day 6, so nlMax is 29; day 30 itself proves a 30-day month.
		if (m_liuNian.nDate[2] == 30)
			m_liuNian.nlMax = 30;
		else if (nldate[2] != m_liuNian.nDate[2])
			m_liuNian.nlMax = 29;
		else
			m_liuNian.nlMax = 30;
		return true;
	}

	/**
	 * Builds the flow layer from pIn, but only over an existing natal chart. It rejects dates not
	 * after birth, then sets the age, flow year index, small limit, DouJun and the adjusted lunar
	 * month, and finally sets m_selPan to 2.
	 */
	public boolean LiuNianPan(TLiuPan pIn) {
		if (m_selPan == 0) {
			m_errmsg = "请先排一个正确的先天盘。";
			return false;
		}

		ReadSet();
		for (int i = 0; i < 5; i++)
			m_liuNian.gDate[i] = pIn.date[i];
		m_liuNian.showRiShi = pIn.bRiShi;
		if (LiuDateConvert()) {
			if (m_liuNian.dtmpsat <= m_dtmpsat) {
				m_errmsg = "流年时间应在出生年后。";
				return false;
			}
			// Nominal age: the flow lunar year minus the birth lunar year, plus 1.
			m_info.age = (short) (m_liuNian.nDate[0] - m_nongli[0] + 1);

			m_liuNian.Gz[0] = (short) ((m_info.ganzhi[0] - 1 + m_info.age) % 60);
			m_liuNian.xiaoXian = GetXiaoXian();

			m_selPan = 2;
			// -----斗君------
			int t2 = m_liuNian.Gz[0] % 12;
			// Flow DouJun is (flow branch - (month - 1)) mod 12 plus (hour branch - 1) mod 12, the
			// natal rule in CalHead applied from the flow branch.
			int t1 = m_nongli1 - 1;
			t1 = t2 - t1; // 逆排
			if (t1 < 0)
				t1 += 12;
			t2 = m_info.ganzhi[3] % 12 - 1;
			if (t2 < 0)
				t2 += 12;
			t1 = (t1 + t2) % 12;
			m_liuNian.douJun = (short) t1;

			m_bReDraw = false;

			// ---------------闰月按设置对应农历月-------
			t1 = m_liuNian.nDate[1];
			// The leap-month rule from Getganzhi is repeated for the flow month, so PanLiu's month
			// labels follow the same setting.
			if (m_liuNian.nlrun) {
				if (m_set.runyue == 0)
					t1 += 1;
				else if (m_set.runyue != 1) {
					if (m_liuNian.nDate[2] > 15) // 闰月下半月算下一个月
						t1 += 1;
				}
				if (t1 > 12)
					t1 -= 12;
			}
			m_liuNian.nlYue = (short) t1;
			m_clickGong = -1;
			return true;
		}
		return false;
	}

	/**
	 * Overlays flow data on each slot: flow palace names counted from the flow-year branch, decade
	 * palace names, month labels, decade and flow transformations per star, and optionally day and
	 * hour labels. It appends to xinginfo[1] and xinginfo[2] without resetting them, so it relies
	 * on PaiGong having run first.
	 */
	private void PanLiu() {
		String stmp, str1;
		final String[] yuefeng = new String[] { "正月", "二月", "三月", "四月", "五月",
				"六月", "七月", "八月", "九月", "十月", "十一", "十二" };
		// Decade palace index for ages 1..5, which come before the first decade starts (age below
		// ju, and ju is at most 6).
		short[] XT_xian = new short[] { 0, 4, 5, 2, 10, 8 };

		float x, x2, y, y1, x1;
		int i, j, t1, t2;
		int xypind, ypind, yue_pind, ri_pind, shi_pind;
		int x_pind;

		TSiHua Lsihua = new TSiHua();
		TSiHua ysihua = new TSiHua();

		// Month label for the first slot is the flow branch minus DouJun, and it drops by one per
		// slot, so DouJun's branch shows month 1.
		int liugz = m_liuNian.Gz[0];
		t1 = liugz % 12;
		t2 = t1 - m_liuNian.douJun;
		if (t2 < 0)
			t2 += 12;
		yue_pind = t2;

		// The current flow month sits at DouJun + month - 1. Day labels count from there, and the
		// hour label moves a further day - 1 branches and then one more.
		t1 = m_liuNian.douJun + m_liuNian.nlYue - 1;
		t1 = t1 % 12;
		t2 = m_liuNian.Gz[0] % 12 - t1;
		if (t2 < 0)
			t2 += 12;
		ri_pind = t2 % 12;

		t1 = m_liuNian.douJun + m_liuNian.nlYue - 1 + m_liuNian.nDate[2] - 1; // 日
																				// 在月的基础上算时位
		t1 = t1 % 12;
		t2 = m_liuNian.Gz[0] % 12 - t1 + 1;
		if (t2 < 0)
			t2 += 12;
		shi_pind = t2 % 12;

		t1 = liugz % 12;
		t1 = 10 - t1;
		if (t1 < 0)
			t1 += 12;
		xypind = t1;
		t1 = liugz % 10;
		Getsihua(t1, Lsihua);

		// ---------大限位--------
		if (m_info.age >= m_info.ju) {
			// The decade palace is the one whose range daxian..daxian + 9 contains the age.
			for (i = 0; i < 12; i++) {
				t2 = m_info.gong[i].daxian;
				if (m_info.age >= t2 && m_info.age < t2 + 10) {
					t1 = i;
					break;
				}
			}
		} else
			t1 = XT_xian[m_info.age - 1];
		t2 = m_info.gong[t1].ganzhi;
		t2 = t2 % 10;
		Getsihua(t2, ysihua);

		// -----------各流宫位--------
		t2 = m_info.gong[t1].ganzhi % 12;
		t1 = liugz % 12;
		t1 = t2 - t1;
		if (t1 < 0)
			t1 += 12;
		ypind = t1;

		// x_pind is the natal palace on the flow branch: the Ming branch minus the flow branch.
		t1 = m_info.gong[gnMing].ganzhi % 12;
		t2 = liugz % 12;
		t1 = t1 - t2;
		if (t1 < 0)
			t1 += 12;
		x_pind = t1;

		x = m_panX + Cntxy[0][xypind] * m_geWid;
		y = m_panY + Cntxy[1][xypind] * m_geHei;
		for (i = 0; i < 12; i++) {

			// The flow palace label and the decade palace label sit side by side in the lower
			// right of the cell.
			x2 = x + m_geWid - (m_ziWid + m_wNum) * 2;
			y1 = y + m_geHei - (m_ziHei + m_hNum) * 2;
			m_paint.setColor(Color.BLUE);
			str1 = Gong12_2[i];
			m_pan.drawText(str1, x2, y1 + m_ziHei, m_paint);

			x2 += m_ziWid + m_wNum;
			m_paint.setColor(Color.rgb(128, 0, 0));
			str1 = Gong12_2[ypind];
			m_pan.drawText(str1, x2, y1 + m_ziHei, m_paint);

			x2 = x + m_geWid - (m_ziWid + m_wNum) * 4; // 月数
			x2 -= m_ziWid / 4;
			str1 = String.format("%s", yuefeng[yue_pind]);
			m_paint.setColor(Color.rgb(0, 0, 0));
			m_pan.drawText(str1, x2, y1 + m_ziHei, m_paint);

			x1 = x + 2;
			y1 = y + 2 + (m_ziHei + 2) * 4;
			float y2 = y1;
			final String[] xxlist = new String[] { "", "禄", "权", "科","忌" }; 
			j = 0;
			while ((m_info.gong[x_pind].xCount > 0)
					&& (j < m_info.gong[x_pind].xCount) && (j < 5)) {
				t1 = m_info.gong[x_pind].xing[j]; // 当前星曜代号
				t2 = 0;
				if (t1 == ysihua.val[0])
					t2 = 1;
				else if (t1 == ysihua.val[1])
					t2 = 2;
				else if (t1 == ysihua.val[2])
					t2 = 3;
				else if (t1 == ysihua.val[3])
					t2 = 4;
				y1 = y2;
				if (t2 > 0) // --------大限四化信息点---------
				{
					m_info.gong[x_pind].xinginfo[1].xpind++;
					m_info.gong[x_pind].xinginfo[1].xingxy[m_info.gong[x_pind].xinginfo[1].xpind][0] = (short) j;
					m_info.gong[x_pind].xinginfo[1].xingxy[m_info.gong[x_pind].xinginfo[1].xpind][1] = (short) t2;
					m_paint.setStyle(Paint.Style.FILL);
					m_paint.setColor(Color.rgb(128, 0, 0));
					m_pan.drawRect(x1, y1, x1 + m_ziWid + 5, y1 + m_ziHei + 5,
							m_paint);
					m_paint.setColor(Color.WHITE);
					m_pan.drawText(xxlist[t2], x1, y1 + m_ziHei, m_paint);
				}

				t2 = 0;
				if (t1 == Lsihua.val[0])
					t2 = 1;
				else if (t1 == Lsihua.val[1])
					t2 = 2;
				else if (t1 == Lsihua.val[2])
					t2 = 3;
				else if (t1 == Lsihua.val[3])
					t2 = 4;
				if (t2 > 0) // --------流年四化信息点-----------
				{
					m_info.gong[x_pind].xinginfo[2].xpind++;
					m_info.gong[x_pind].xinginfo[2].xingxy[m_info.gong[x_pind].xinginfo[2].xpind][0] = (short) j;
					m_info.gong[x_pind].xinginfo[2].xingxy[m_info.gong[x_pind].xinginfo[2].xpind][1] = (short) t2;
					m_paint.setStyle(Paint.Style.FILL);
					m_paint.setColor(Color.BLUE);
					m_pan.drawRect(x1, y1 + m_ziHei + 5, x1 + m_ziWid + 5,
							y1 + (m_ziHei + 4) * 2 + 2, m_paint);
					m_paint.setColor(Color.WHITE);
					m_pan.drawText(xxlist[t2], x1, y1 + (m_ziHei + 2) * 2,
							m_paint);
				}
				x1 = x1 + m_ziWid + m_wNum;
				j++;
			}

			// ----日时位-----
			if (m_liuNian.showRiShi) {
				x1 = x + 2;
				y1 = y1 + (m_ziHei + 2) * 2;
				int yri = ri_pind;
				stmp = "";
				// Days that share this branch repeat every 12, up to nlMax. ri_pind 4 with nlMax
				// 29 gives "5-17-29日".
				while (yri + 1 <= m_liuNian.nlMax) {
					stmp += String.format("%d-", yri + 1);
					yri += 12;
				}
				stmp = stmp.substring(0, stmp.length() - 1) + "日";
				m_paint.setColor(Color.BLACK);
				m_pan.drawText(stmp, x1, y1 + (m_ziHei + 2) * 1, m_paint);

				stmp = String.format("%s时", Global.Dizhi[shi_pind]);
				m_pan.drawText(stmp, x1, y1 + (m_ziHei + 2) * 2, m_paint);
			}

			// All counters move to the next slot together: palace indexes forward, month, day and
			// hour labels backward.
			x_pind++;
			x_pind %= 12;
			ypind++;
			ypind %= 12;
			xypind++;
			xypind %= 12;
			yue_pind--;
			if (yue_pind < 0)
				yue_pind += 12;

			ri_pind--;
			if (ri_pind < 0)
				ri_pind += 12;
			shi_pind--;
			if (shi_pind < 0)
				shi_pind += 12;

			x = m_panX + Cntxy[0][xypind] * m_geWid;
			y = m_panY + Cntxy[1][xypind] * m_geHei;
		}
	}

	// -------------------------------------------------------------------------

	public String GetXianTianInfo(int gPind) {
		// Text for palace index gPind: star brightness, the transformations of its stem, its
		// twelve-stage name and three god cycles. Because gong[k] is k branches before the Ming
		// palace, the index computed below equals gPind.
		String strLink = "";
		int i, j, t1, t2;
		int xPind, Gdizhi, nianS, jiangQ, nianQ, Ngz;
		String stmp;
		String str1;
		final String[] nianshen = { "博士", "力士", "青龙", "小耗", "将军", "奏书", "飞廉",
				"喜神", "病符", "大耗", "伏兵", "官府" };
		final String[] jiangqian = { "将星", "攀鞍", "岁驿", "息神", "华盖", "劫煞",
				"灾煞", "天煞", "指背", "咸池", "月煞", "亡神" };
		final String[] nianqian = { "岁建", "晦气", "丧门", "贯索", "官符", "小耗",
				"大耗", "龙德", "白虎", "天德", "吊客", "病符" };
		final String[] Csihua = { "禄", "权", "科", "忌" };
		TSiHua nsihua = new TSiHua();

		// 所点宫在命盘中的序号
		i = (m_info.gong[gnMing].ganzhi % 12 - m_info.gong[gPind].ganzhi % 12 + 24) % 12;
		Gdizhi = m_info.gong[i].ganzhi % 12;
		strLink = "地势:";
		for (j = 0; (m_info.gong[i].xCount > 0) && (j < m_info.gong[i].xCount); j++) {
			t1 = m_info.gong[i].xing[j];
			str1 = Xing_name[t1];
			if (t1 <= 32) {
				if (m_set.miaoXian == 0)
					stmp = XingMiaoXian_1[t1 - 1];
				else
					stmp = XingMiaoXian_2[t1 - 1];
				t2 = Gdizhi;
				if (t2 == 0)
					t2 = 12;
				// The rating digit comes from the character minus 48, the code of '0'. A digit of
				// 0 drops both the rating and the star name.
				switch (stmp.charAt(t2 - 1) - 48) {
				case 1:
					stmp = "-庙、";
					break;
				case 2:
					stmp = "-旺、";
					break;
				case 3:
					if (m_set.miaoXian == 0)
						stmp = "-闲、";
					else
						stmp = "-得、";
					break;
				case 4:
					stmp = "-平、";
					break;
				case 5:
					stmp = "-陷、";
					break;
				default:
					stmp = "";
					str1 = "";
					break;
				}
				str1 = str1 + stmp;
				strLink = strLink + str1;
			} else {
				str1 = str1 + "、";
				strLink = strLink + str1;
			}
		}

		// ------------------------------神煞
		Gdizhi = m_info.gong[gnMing].ganzhi % 12;
		// Ngz is the natal year index when m_selPan is 1 or 3, and the flow year index otherwise.
		if (m_selPan == 1 || m_selPan == 3)
			Ngz = m_info.ganzhi[0];
		else
			Ngz = (m_info.ganzhi[0] - 1 + m_info.age) % 60;
		t1 = Ngz % 10;
		if (t1 == 0)
			t1 = 10;
		if (t1 % 2 == 0)
			t1 -= 1;
		if (t1 >= 5)
			t1 -= 2;
		t1 = ((t1 - 1) / 2 * 3 + 3) % 12;
		if ((Ngz) % 2 == 0)
			t1 = (t1 + 1) % 12;

		t1 = Gdizhi - t1;
		if (t1 < 0)
			t1 += 12;
		if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
				|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0))
			nianS = t1; // 阳男阴女顺排
		else {
			nianS = t1;
			if (t1 != 0)
				nianS = 12 - nianS;
		}
		switch (Ngz % 12) {
		case 0:
		case 4:
		case 8: // 申子辰
			t1 = 4;
			break;
		case 1:
		case 5:
		case 9: // 巳酉丑
			t1 = 1;
			break;
		case 2:
		case 6:
		case 10: // 寅午戌
			t1 = 10;
			break;
		case 3:
		case 7:
		case 11: // 亥卯未
			t1 = 7;
			break;
		}
		t1 = Gdizhi - t1; // 将前诸星
		if (t1 < 0)
			t1 += 12;
		jiangQ = t1;
		t1 = Ngz % 12;
		t1 = Gdizhi - t1; // 岁前诸星
		if (t1 < 0)
			t1 += 12;
		nianQ = t1;

		// ----------本宫四化------------
		Getsihua(m_info.gong[gPind].ganzhi % 10, nsihua);
		strLink += "\n本宫四化:";
		for (i = 0; i < 4; i++) {
			t1 = nsihua.val[i];
			if (i != 3)
				stmp = String.format("%s化%s、", Xing_name[t1], Csihua[i]);
			else
				stmp = String.format("%s化%s。", Xing_name[t1], Csihua[i]);
			strLink = strLink + stmp;
		}

		// ---------------------寄宫---------------
		xPind = (m_info.gong[gnMing].ganzhi % 12 - m_info.gong[gPind].ganzhi % 12 + 24) % 12;
		j = m_info.gong[xPind].ganzhi % 12;
		t1 = m_info.gong[xPind].ganzhi % 12;

		str1 = Getji12((short) t1);
		stmp = String.format("\n寄宫:%s。", str1);
		strLink += stmp;
		// ----------------------博士、将前、岁前--------
		if ((m_mingli.sex == true) && (m_info.ganzhi[0] % 2 == 1)
				|| (m_mingli.sex == false) && (m_info.ganzhi[0] % 2 == 0))
			nianS = (nianS - xPind + 24) % 12; // 阳男阴女顺排
		else
			nianS = (nianS + xPind) % 12;

		// Each cycle is shifted by the palace index; the nianS cycle runs backward for forward
		// counting and forward otherwise.
		stmp = String.format("\n神煞:%s、", nianshen[nianS]);
		strLink += stmp;

		jiangQ = (jiangQ - xPind + 24) % 12;
		stmp = String.format("%s、", jiangqian[jiangQ]);
		strLink += stmp;

		nianQ = (nianQ - xPind + 24) % 12;
		stmp = String.format("%s。", nianqian[nianQ]);
		strLink += stmp;

		return strLink;
	}

	// -------------------------------------------------------------------------
	private String GetLiuNianInfo(int gPind) {
		// Text with the flow-year and decade star names in palace gPind and that palace's month
		// label.
		String strLink = "", str1, str11;
		int i, j, t1, t2;
		int yue_pind, x_pind;
		final String[] yuefeng = new String[] { "正月", "二月", "三月", "四月", "五月",
				"六月", "七月", "八月", "九月", "十月", "十一", "十二" };
		final String jxing_name[] = { "天魁", "天钺", "禄存", "擎羊", "陀罗", "文昌",
				"文曲", "红鸾", "天喜" };
		short[] XT_xian = new short[] { 0, 4, 5, 2, 10, 8 };

		TLiuXing liu_x = new TLiuXing();
		TLiuXing xian_x = new TLiuXing();

		int liugz = (m_info.ganzhi[0] - 1 + m_info.age) % 60;
		// Flow stars are keyed on the flow year index and laid out from the flow branch.
		GetLXxing(liugz, liugz, 1, liu_x);
		// -------------流年斗君--------
		t2 = liugz % 12;
		t1 = m_nongli1 - 1;
		t1 = t2 - t1; // 逆排
		if (t1 < 0)
			t1 += 12;
		t2 = m_info.ganzhi[3] % 12 - 1;
		if (t2 < 0)
			t2 += 12;
		int doujun = (t1 + t2) % 12;

		t2 = liugz % 12 - doujun;
		if (t2 < 0)
			t2 += 12;
		yue_pind = t2; // 流年的

		t1 = m_info.gong[gnMing].ganzhi % 12;
		t2 = liugz % 12;
		t1 = t1 - t2;
		if (t1 < 0)
			t1 += 12;
		x_pind = t1;

		// ---------大限位--------
		if (m_info.age >= m_info.ju) {
			for (i = 0; i < 12; i++) {
				t2 = m_info.gong[i].daxian;
				if (m_info.age >= t2 && m_info.age < t2 + 10) {
					t1 = i;
					break;
				}
			}
		} else
			t1 = XT_xian[m_info.age - 1];

		t2 = m_info.gong[t1].ganzhi % 10;

		// Decade stars are keyed on the decade palace ganzhi; flag 2 adds 50 to their codes, which
		// is removed again below.
		GetLXxing(liugz, m_info.gong[t1].ganzhi, 2, xian_x);

		// Palace gPind sits on the Ming branch minus gPind, and GetLXxing stores a star at the
		// flow branch minus its branch, so the flow slot is gPind - x_pind mod 12.
		i = (gPind - x_pind + 24) % 12;

		strLink = "月份:";

		yue_pind = (yue_pind - i + 24) % 12;
		str1 = String.format("%s。\n流年星曜:", yuefeng[yue_pind]);
		strLink += str1;

		for (j = 0; (liu_x.val[i].xCount > 0) && (j < liu_x.val[i].xCount); j++) {
			t1 = liu_x.val[i].xing[j];
			str11 = String.format("%s、", jxing_name[t1 - 1]);
			strLink += str11;
		}

		strLink += "\n大限星曜:";
		for (j = 0; (xian_x.val[i].xCount > 0) && (j < xian_x.val[i].xCount); j++) {
			t1 = xian_x.val[i].xing[j] - 50;
			str11 = String.format("%s、", jxing_name[t1 - 1]);
			strLink += str11;
		}

		return strLink;
	}

	// -------------------------------------------------------------------------
	public int ClickPan(float x, float y,
			boolean bCal, StringBuffer str1) {
		// Returns 0 when nothing applies, 1 with text placed in str1, and 3 after recomputing or
		// redrawing. bCal true asks for text or recomputed marks; false redraws the chart with
		// highlights.
		int i, j, t1, t2, t3, t4, Npind, Gpind, Xpind;
		float x1, y1;
		TSiHua nsihua = new TSiHua();
		ReadSet();

		str1.setLength(0);
		x1 = m_panX - m_geWid;
		y1 = m_panY - m_geHei;
		// A tap inside the centre box returns the header for a flow chart, and nothing for a natal
		// chart.
		if (x >= x1 && x < (x1 + m_geWid * 2) && y >= y1
				&& y < (y1 + m_geHei * 2)) { // 已是中心位置
			if (m_selPan == 1) {
				m_bReDraw = false;
				return 0;
			}
			str1.append(m_strHead);
			return 1;
		} else if (y <= 3 || y > (0 + m_panHei + 3))
			return 0;
		if (m_info.gong[gnMing].ganzhi < 0)
			return 0;
		// Turns the cell's column and row into the branch j of the tapped cell, the inverse of
		// slot = 10 - branch. Column 0, rows 0..3 give 6..3; column 3 gives 9, 10, 11, 0; the
		// middle columns give 7 and 8 at the top and 2 and 1 at the bottom.
		t1 = (int) (x / m_geWid);
		t2 = (int) ((y - 0) / m_geHei);
		Gpind = 0;
		switch (t1) {
		case 0:
			Gpind = 6 - t2;
			break;
		case 1:
			if (t2 == 0)
				Gpind = 7;
			else
				Gpind = 2;
			break;
		case 2:
			if (t2 == 0)
				Gpind = 8;
			else
				Gpind = 1;
			break;
		case 3:
			Gpind = (t2 + 9) % 12;
			break;
		}
		// Xpind is the palace index on branch j; Npind is recomputed from that palace and comes
		// out equal to Xpind.
		t1 = m_info.gong[gnMing].ganzhi % 12;
		j = Gpind;
		t1 -= j;
		if (t1 < 0)
			t1 += 12;
		Xpind = t1;
		Npind = m_info.gong[t1].ganzhi % 12;
		t1 = m_info.gong[t1].ganzhi % 10;

		ReadSet();
		Getsihua(t1, nsihua);

		Npind = m_info.gong[gnMing].ganzhi % 12 - Npind;
		if (Npind < 0)
			Npind += 12;

		Gpind = 10 - j; // 所点宫格位置
		if (Gpind < 0)
			Gpind += 12;
		x1 = m_panX + Cntxy[0][Gpind] * m_geWid;
		y1 = m_panY + Cntxy[1][Gpind] * m_geHei;
		// Column of the tapped star within the cell and its text row, in glyph-plus-gap units.
		t1 = (int) ((x - x1 - 1) / (m_ziWid + m_wNum));
		t2 = (int) ((y - y1 - 2) / (m_ziHei + 2));
		// Rows 0 and 1 hold the star names, so the star's description is looked up at code - 1.
		if (bCal && t2 < 2 && t1 < m_info.gong[Npind].xCount
				&& m_info.gong[Npind].xCount > 0) {
			m_adapter = ArrayAdapter.createFromResource(m_activi,
					R.array.id701, android.R.layout.simple_spinner_item); 
			t1 = m_info.gong[Npind].xing[t1];
			str1.append((String) m_adapter.getItem(t1 - 1));
			return 1;
		} else if (bCal && (t2 == 3) && m_info.gong[Npind].xinginfo[0].xpind > 0) {
			// Rows 3, 4 and 5 hold the natal, decade and flow transformation marks. The matching
			// entry's kind selects a block of 23 texts, at index (kind - 1) * 23 + code - 1.
			t2 = 0;
			for (i = 1; i <= m_info.gong[Npind].xinginfo[0].xpind; i++)
				if (m_info.gong[Npind].xinginfo[0].xingxy[i][0] == t1) {
					t2 = i;
					break;
				}
			if (t2 != 0) {
				m_adapter = ArrayAdapter.createFromResource(m_activi,
						R.array.id1101, android.R.layout.simple_spinner_item);
				t3 = m_info.gong[Npind].xing[t1];
				t4 = m_info.gong[Npind].xinginfo[0].xingxy[t2][1] - 1;
				str1.append((String) m_adapter.getItem(t4 * 23 + t3 - 1));
				return 1;
			}
		} else if (bCal && (t2 == 4) && m_info.gong[Npind].xinginfo[1].xpind > 0) {
			t2 = 0;
			for (i = 1; i <= m_info.gong[Npind].xinginfo[1].xpind; i++)
				if (m_info.gong[Npind].xinginfo[1].xingxy[i][0] == t1) {
					t2 = i;
					break;
				}
			if (t2 != 0) {
				m_adapter = ArrayAdapter.createFromResource(m_activi,
						R.array.id1101, android.R.layout.simple_spinner_item);
				t3 = m_info.gong[Npind].xing[t1];
				t4 = m_info.gong[Npind].xinginfo[1].xingxy[t2][1] - 1;
				str1.append((String) m_adapter.getItem(t4 * 23 + t3 - 1));
				return 1;
			}
		} else if (bCal && (t2 == 5) && m_info.gong[Npind].xinginfo[2].xpind > 0) {
			t2 = 0;
			for (i = 1; i <= m_info.gong[Npind].xinginfo[2].xpind; i++)
				if (m_info.gong[Npind].xinginfo[2].xingxy[i][0] == t1) {
					t2 = i;
					break;
				}
			if (t2 != 0) {
				m_adapter = ArrayAdapter.createFromResource(m_activi,
						R.array.id1101, android.R.layout.simple_spinner_item);
				t3 = m_info.gong[Npind].xing[t1];
				t4 = m_info.gong[Npind].xinginfo[2].xingxy[t2][1] - 1;
				str1.append((String) m_adapter.getItem(t4 * 23 + t3 - 1));
				return 1;
			}
		}
		// The search above may leave t2 at 0; otherwise t2 is still the row. The name area spans
		// five glyphs from the left edge and two glyph heights above the bottom of the cell.
		if (t2 != 0) {
			t1 = (int) (x - x1);
			t2 = (int) (m_geHei + y1 - y);

			if (bCal) // 点中宫名区域
			{
				if (t1 > 0 && t1 < m_ziWid * 5 && t2 > 0
						&& t2 < m_ziHei * 2)
				{
					str1.append(GetXianTianInfo(Xpind));
					if (m_selPan == 2 || m_selPan == 4) // 加流年内容
					{
						String strLink = GetLiuNianInfo(Xpind);
						str1.append("\n\n");
						str1.append(strLink);
					}
					return 1;
				}
			}
		}
		float gongX = x1;
		float gongY = y1;
		String str2;
		// With bCal on a natal chart, the tapped palace's stem transformations are recorded into
		// xinginfo[1] of every palace, starting at Xpind and wrapping through all twelve, without
		// drawing anything.
		if (bCal && m_selPan != 2) {
			for (i = 0; i < 12; i++) {
				x = gongX + m_geWid - m_ziWid - m_wNum;
				y = gongY + m_geHei - (m_ziHei + 2) * 2;
				x1 = gongX + 2;
				y1 = gongY + 2 + (m_ziHei + 2) * 4;

				m_info.gong[Xpind].xinginfo[1].xpind = 0;
				j = 0;
				while ((m_info.gong[Xpind].xCount > 0)
						&& (j < m_info.gong[Xpind].xCount) && (j < 5)) {
					t1 = m_info.gong[Xpind].xing[j]; // 当前星曜代号
					t2 = 0;
					if (t1 == nsihua.val[0])
						t2 = 1;
					else if (t1 == nsihua.val[1])
						t2 = 2;
					else if (t1 == nsihua.val[2])
						t2 = 3;
					else if (t1 == nsihua.val[3])
						t2 = 4;
					if (t2 > 0) // --------所点宫四化信息点---------
					{
						m_info.gong[Xpind].xinginfo[1].xpind++;
						m_info.gong[Xpind].xinginfo[1].xingxy[m_info.gong[Xpind].xinginfo[1].xpind][0] = (short) j;
						m_info.gong[Xpind].xinginfo[1].xingxy[m_info.gong[Xpind].xinginfo[1].xpind][1] = (short) t2;
					}
					j++;
				}
			 
				Gpind++;
				Gpind %= 12;
				Xpind++;
				Xpind %= 12;
			}
			return 3;
		}
		// A flow chart is redrawn in full and palace labels are written so that the tapped cell
		// gets Gong12_2[0], with the rest following in palace order.
		if (m_selPan == 2) { // 流年加位
			PanInit();
			PaiHead();
			PaiGong();
			PanLiu();
			Drawsanjiao((short) j);

			for (i = 0; i < 12; i++) 
			{
				x1 = gongX + 3;
				y1 = gongY + m_geHei - (m_ziHei + m_hNum) * 2;
				m_paint.setColor(Color.rgb(255, 0, 255));
				str2 = Gong12_2[i];
			 
				m_pan.drawText(str2, x1, y1 + m_ziHei, m_paint);
				Gpind++;
				Gpind %= 12;

				gongX = m_panX + Cntxy[0][Gpind] * m_geWid;
				gongY = m_panY + Cntxy[1][Gpind] * m_geHei;
			 
			}
		}

		// A natal chart is redrawn and every star transformed by the tapped palace's stem is
		// marked in magenta, with the marks stored in xinginfo[1].
		if (m_selPan == 1) {
			PanInit();
			PaiHead();
			PaiGong();
			Drawsanjiao((short) j);

			for (i = 0; i < 12; i++) {
				x1 = gongX + m_geWid - m_ziWid - m_wNum * 2;
				y1 = gongY + m_geHei - (m_ziHei + 2) * 2;
				m_paint.setColor(Color.rgb(255, 0, 255));
				str2 = Gong12_2[i];
			 
				m_pan.drawText(str2, x1, y1, m_paint);

				// 所点宫四化输出-----------------
				x1 = gongX + 2;
				y1 = gongY + 2 + (m_ziHei + 2) * 4;
				m_info.gong[Xpind].xinginfo[1].xpind = 0;
				j = 0;
				while ((m_info.gong[Xpind].xCount > 0)
						&& (j < m_info.gong[Xpind].xCount) && (j < 5)) {
					t1 = m_info.gong[Xpind].xing[j]; // 当前星曜代号
					t2 = 0;
					if (t1 == nsihua.val[0])
						t2 = 1;
					else if (t1 == nsihua.val[1])
						t2 = 2;
					else if (t1 == nsihua.val[2])
						t2 = 3;
					else if (t1 == nsihua.val[3])
						t2 = 4;
					if (t2 > 0) // --------所点宫四化信息点---------
					{
						str2 = "禄权科忌";
						m_info.gong[Xpind].xinginfo[1].xpind++;
						m_info.gong[Xpind].xinginfo[1].xingxy[m_info.gong[Xpind].xinginfo[1].xpind][0] = (short) j;
						m_info.gong[Xpind].xinginfo[1].xingxy[m_info.gong[Xpind].xinginfo[1].xpind][1] = (short) t2;
					 
						m_paint.setStyle(Paint.Style.FILL);
						m_paint.setColor(Color.rgb(255, 0, 255));
						m_pan.drawRect(x1, y1, x1 + m_ziWid + 5, y1 + m_ziHei
								+ 5, m_paint);
						m_paint.setColor(Color.WHITE);
						m_pan.drawText(str2.substring(t2 - 1, t2), x1, y1
								+ m_ziHei, m_paint);
					}
					x1 = x1 + m_ziWid + m_wNum;
					j++;
				}
				Gpind++;
				Gpind %= 12;
				Xpind++;
				Xpind %= 12;

				gongX = m_panX + Cntxy[0][Gpind] * m_geWid;
				gongY = m_panY + Cntxy[1][Gpind] * m_geHei;
			}
		}
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		int y12 = Global.MyMenuHei + 2;
		int y22 = 0;
		dRect.left = 0;
		dRect.right = m_dWid;
		dRect.top = y12;
		sRect.left = 0;
		sRect.right = m_dWid;
		sRect.top = y22;
		int iHei;

		// The copied height is limited both by the bitmap height and by the space below the menu.
		if ((m_scRect.bottom - y22) > (m_dHei - dRect.top))
			iHei = m_dHei - dRect.top;
		else
			iHei = (m_scRect.bottom - y22);
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		m_dCanvas.drawBitmap(m_scBitmap, sRect, dRect, m_dPaint);

		return 3;
	}

	/**
	 * Sets the drawing targets and the layout from the glyph size, draws the stage given by
	 * m_selPan into the off-screen bitmap, and copies the visible part onto can. It needs
	 * XianTianPan to have created m_scCanvas.
	 */
	public void DrawZiWeiPan(Canvas can, Paint paint, int wid, int hei) {
		ReadSet();

		m_dCanvas = can;
		m_dPaint = paint;
		m_dWid = wid;
		m_dHei = hei;
		m_pan = m_scCanvas;
		 
		m_paint = m_sPaint;
		Rect rc = new Rect();

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_paint.setTypeface(font);
		m_paint.setTextSize(m_fontSize);

		// A 30-pixel glyph gives a 3.75-pixel grid line and 7.5-pixel horizontal and vertical
		// gaps.
		m_paint.getTextBounds("国", 0, 1, rc);
		m_ziWid = rc.width();
		m_ziHei = rc.height();
		m_panWid = m_scrWid;
		// The chart fills the height below the menu, less half a glyph, and each cell is a quarter
		// of the chart in each direction.
		m_panHei = hei - Global.MyMenuHei - m_ziHei / 2;
		m_geWid = m_panWid / 4;
		m_geHei = m_panHei / 4;
		m_panX = m_panWid / 2;
		m_panY = m_panHei / 2 + 0 + 3;
		m_lineWid = (float) (m_ziWid / 8.0);
		m_wNum = (float) (m_ziWid / 4.0);
		m_hNum = (float) (m_ziHei / 4.0);
		
		switch (m_selPan) {
		case 1:
			DrawXianTian();
			break;
		case 2:
			DrawLiuNian();
			break;
		}

		Rect sRect = new Rect();
		Rect dRect = new Rect();
		int y1 = Global.MyMenuHei + 2;
		int y2 = 0;
		dRect.left = 0;
		dRect.right = wid;
		dRect.top = y1;
		sRect.left = 0;
		sRect.right = wid;
		sRect.top = y2;
		int iHei;

		// With hei 1000 and a 80-pixel menu the copy starts at 82, so a 1200-row bitmap shows only
		// its top 918 rows.
		if ((m_scRect.bottom - y2) > (hei - dRect.top))
			iHei = hei - dRect.top;
		else
			iHei = (m_scRect.bottom - y2);
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;
		 

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}

	/**
	 * Rebuilds the stars before PaiGong reads them, then links the Ming palace's trines.
	 */
	private void DrawXianTian() {
		PanInit();
		PaiHead();
		GetXingXiu();
		PaiGong();
		Drawsanjiao((short) (m_info.gong[gnMing].ganzhi % 12));
	}

	/**
	 * Same order as the natal draw, plus the flow overlay, with the trine lines centred on the
	 * flow-year branch.
	 */
	private void DrawLiuNian() {
		PanInit();
		PaiHead();
		GetXingXiu();
		PaiGong();
		PanLiu();
		Drawsanjiao((short) (m_liuNian.Gz[0] % 12));
	}

	// 宫各星四化点星位
	private void Gong_sihua(int gWei, byte[] gXing) {
		// Sets gXing[k] to the index of the palace holding the star that palace gWei's stem
		// transforms with kind k. An entry stays 0 when no palace holds that star.
		byte i;
		int j, t1;
		TSiHua sihua = new TSiHua();

		Getsihua(m_info.gong[gWei].ganzhi % 10, sihua);
		for (i = 0; i < 12; i++) {
			j = 0;
			while ((m_info.gong[i].xCount > 0)
					&& (j < m_info.gong[i].xCount)) {
				t1 = m_info.gong[i].xing[j];
				if (t1 == sihua.val[0])
					gXing[0] = i;
				else if (t1 == sihua.val[1])
					gXing[1] = i;
				else if (t1 == sihua.val[2])
					gXing[2] = i;
				else if (t1 == sihua.val[3])
					gXing[3] = i;
				j++;
			}
		}
	}

	// 经济财富
	private void D_JingJi() {
		// Adds the wealth section: a note when the palace is empty or its first code exceeds 25,
		// then texts for its leading stars with codes up to 14, then one text per transformation
		// kind.
		int i;
		int x, t1;
		byte[] gXing = new byte[4];

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);

		m_strInfo += String.format("%s\n", FenLeititle[0]);
		// The main stars are placed first, so only the first entry needs checking.
		t1 = 1;
		if (m_info.gong[gnCaiBo].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnCaiBo].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆财帛宫无主星,论财运可看对宫-福德宫。\n";
		i = 0;
		while ((m_info.gong[gnCaiBo].xCount > 0)
				&& (i < m_info.gong[gnCaiBo].xCount)) // 指代号
		{
			x = m_info.gong[gnCaiBo].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The text arrays keep 14 entries per palace topic; this section reads from offset 42.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 42
					- 1) + "\n"; // 指文字
			i++; 
		}

		// 财帛宫四化
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id300,
				android.R.layout.simple_spinner_item);
		Gong_sihua(gnCaiBo, gXing);
		// Transformation texts come in blocks of 12 per kind, indexed by the palace that holds the
		// transformed star.
		for (i = 0; i < 4; i++)
			m_strInfo = m_strInfo + "☆"
					+ (String) m_adapter.getItem(gXing[i] + i * 12) + "\n";
	}

	// 事业地位
	private void D_ShiYue() {
		int i;
		int x, t1;
		byte[] gXing = new byte[4];

		m_strInfo += String.format("\n%s\n", FenLeititle[1]);
		t1 = 1;
		if (m_info.gong[gnGuanLu].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnGuanLu].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆官禄宫无主星,论事业可看对宫-夫妻宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnGuanLu].xCount > 0)
				&& (i < m_info.gong[gnGuanLu].xCount)) // 指代号
		{
			x = m_info.gong[gnGuanLu].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The career section reads star texts from offset 98.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 98
					- 1) + "\n";
			i++; 
		}

		// 官禄宫四化
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id600,
				android.R.layout.simple_spinner_item);
		Gong_sihua(gnGuanLu, gXing);
		for (i = 0; i < 4; i++)
			m_strInfo = m_strInfo + "☆"
					+ (String) m_adapter.getItem(gXing[i] + i * 12) + "\n";
	}

	// 婚姻择偶
	private void D_ZeOu() {
		int i;
		int x, t1;
		byte[] gXing = new byte[4];

		m_strInfo += String.format("\n%s\n", FenLeititle[2]);
		t1 = 1;
		if (m_info.gong[gnFuQi].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnFuQi].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆夫妻宫无主星,论婚姻可看对宫-官禄宫。\n";
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnFuQi].xCount > 0)
				&& (i < m_info.gong[gnFuQi].xCount)) // 指代号
		{
			x = m_info.gong[gnFuQi].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The marriage section reads star texts from offset 14.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 14
					- 1) + "\n"; // 指文字
			i++; 
		}

		// 夫妻宫四化
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id200,
				android.R.layout.simple_spinner_item);
		Gong_sihua(gnFuQi, gXing);
		for (i = 0; i < 4; i++)
			m_strInfo = m_strInfo + "☆"
					+ (String) m_adapter.getItem(gXing[i] + i * 12) + "\n";
	}

	// 体质健康
	private void D_TiZhi() {
		int i;
		int x, t1;
		byte[] gXing = new byte[4];

		m_strInfo += String.format("\n%s\n", FenLeititle[3]);
		t1 = 1;
		if (m_info.gong[gnJiE].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnJiE].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆疾厄宫无主星,论体质健康可看对宫-父母宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnJiE].xCount > 0)
				&& (i < m_info.gong[gnJiE].xCount)) // 指代号
		{
			x = m_info.gong[gnJiE].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The health section reads star texts from offset 56.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 56
					- 1) + "\n";
			i++; 
		}

		// 疾厄宫四化
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id400,
				android.R.layout.simple_spinner_item);
		Gong_sihua(gnJiE, gXing);
		for (i = 0; i < 4; i++)
			m_strInfo = m_strInfo + "☆"
					+ (String) m_adapter.getItem(gXing[i] + i * 12) + "\n";
	}

	// 祖业房产
	private void D_ZuYue() {
		int i;
		int x, t1;

		m_strInfo += String.format("\n%s\n", FenLeititle[4]);
		t1 = 1;
		if (m_info.gong[gnTianZhai].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnTianZhai].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆田宅宫无主星,论祖业房产可看对宫-子女宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnTianZhai].xCount > 0)
				&& (i < m_info.gong[gnTianZhai].xCount)) // 指代号
		{
			x = m_info.gong[gnTianZhai].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The property section reads star texts from offset 112 and adds no transformation
			// texts.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 112
					- 1) + "\n";
			i++; 
		}
	}

	// 父母家人
	private void D_FuMu() {
		int i;
		int x, t1; 

		m_strInfo += String.format("\n%s\n", FenLeititle[5]);
		t1 = 1;
		if (m_info.gong[gnFuMu].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnFuMu].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆父母无主星,论父母家人可看对宫-疾厄宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnFuMu].xCount > 0)
				&& (i < m_info.gong[gnFuMu].xCount)) // 指代号
		{
			x = m_info.gong[gnFuMu].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The parents section reads star texts from offset 140.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 140
					- 1) + "\n";
			i++; 
		}
	}

	// 子女后代
	private void D_ZiNv() {
		int i;
		int x, t1; 
		m_strInfo += String.format("\n%s\n", FenLeititle[6]);
		t1 = 1;
		if (m_info.gong[gnZiNv].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnZiNv].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆子女宫无主星,论子女后代可看对宫-田宅宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnZiNv].xCount > 0)
				&& (i < m_info.gong[gnZiNv].xCount)) // 指代号
		{
			x = m_info.gong[gnZiNv].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The children section reads star texts from offset 28.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 28
					- 1) + "\n"; 
			i++; 
		}
	}

	// 人际交往
	private void D_RenJi() {
		int i;
		int x, t1;
		byte[] gXing = new byte[4];

		m_strInfo += String.format("\n%s\n", FenLeititle[7]);
		t1 = 1;
		if (m_info.gong[gnQianYi].xCount == 0)
			t1 = 0;
		else if (m_info.gong[gnQianYi].xing[0] > 25)
			t1 = 0;
		if (t1 == 0)
			m_strInfo += "☆迁移宫无主星,论人际关系可看对宫-命宫。\n";

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
				android.R.layout.simple_spinner_item);
		i = 0;
		while ((m_info.gong[gnQianYi].xCount > 0)
				&& (i < m_info.gong[gnQianYi].xCount)) // 指代号
		{
			x = m_info.gong[gnQianYi].xing[i];
			if (x > 14)
				break; // 副星不處理
			// The social section reads star texts from offset 70.
			m_strInfo = m_strInfo + "★" + (String) m_adapter.getItem(x  + 70
					- 1) + "\n"; // 指文字
			i++; 
		}

		// 迁移宫四化
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id500,
				android.R.layout.simple_spinner_item);
		Gong_sihua(gnQianYi, gXing);
		for (i = 0; i < 4; i++)
			m_strInfo = m_strInfo + "☆"
					+ (String) m_adapter.getItem(gXing[i] + i * 12) + "\n";
	}

	/**
	 * Builds the full report: header, solar and lunar dates, pillars, five-element number and
	 * nayin, masters, DouJun, flow data, the bounding solar terms with the luck start, and the
	 * ten-stem transformation table. It then resets m_strInfo to this text and appends the eight
	 * topic sections.
	 */
	public void LinkDecString() {
		int t1, t2, t3, t11;
		final String[] wuXing = { "金四", "水二", "火六", "土五", "木三" };
		String sout = null, stmp, str1;
 
		TSiHua nSiHua = new TSiHua();
		String strLink = null;

		if (m_selPan == 1) // 本命
		{
			switch (m_mingli.panShi) { // 0天盘，1地盘，2人盘
			case 0:
				sout = "【本命盘-天盘】";
				break;
			case 1:
				sout = "【本命盘-地盘】";
				break;
			case 2:
				sout = "【本命盘-人盘】";
				break;
			}
		} else
			sout = "【" + String.format("%d", m_info.age) + "岁流年命盘】";
		strLink = sout + "\n";

		if (m_selPan < 3) {
			sout = String.format("%s,%s", String.valueOf(m_mingli.name).trim(),
					String.valueOf(m_mingli.diname).trim());
			if (m_set.iDate > 0) {
				t1 = (int) Math.floor(m_mingli.jingdu);
				t2 = (int) m_yiConn.Round((m_mingli.jingdu - t1) * 60, 0);
				sout += String.format("(经度:%d:%d)", t1, t2);
			}
			sout += "\n";
			strLink = strLink + sout;
			t1 = m_gongli[0];
			if (t1 <= 0)
				t1--; // 公元前无0年
			sout = String.format("公历：%d-%d-%d %d:%d", t1, m_gongli[1],
					m_gongli[2], m_gongli[3], m_gongli[4]);
			// iDate 1 and 2 mark the two kinds of time correction on the printed solar date.
			switch (m_set.iDate) {
			case 0:
				break;
			case 1:
				sout += "-真";
				break;
			case 2:
				sout += "-地";
				break;
			}
			t1 = m_yiConn.GetWeek(m_gongli); 
			sout += String.format("（星期%s）\n", Global.Myweek[t1]);
			strLink += sout;
		}

		sout = "农历：";
		sout += String.format("%s年", m_yiConn.NumToHz(m_nongli[0]));
		stmp = String.format("%s月", m_yiConn.NumToHz(m_nongli[1]));
		if (m_nongli[1] == 1)
			stmp = "正月";
		if (m_mingli.nlrun)
			stmp = "闰" + stmp;
		sout += stmp;
		stmp = String.format("%s日", m_yiConn.NumToHz(m_nongli[2]));
		if (m_nongli[2] <= 10)
			stmp = "初" + stmp;
		sout += stmp;
		// The hour is turned into a branch with the same odd-hour rounding used in Getganzhi.
		t1 = m_nongli[3];
		if (t1 % 2 == 1) {
			t1++;
			t1 %= 24;
		}
		sout += String.format("%s时\n", Global.Dizhi[(t1 / 2 + 1) % 12]);
		strLink += sout;

		sout = String.format("%s%s %s%s ", Global.Tiangan[m_info.Gz[0] % 10], Global.Dizhi[m_info.Gz[0] % 12],
				Global.Tiangan[m_info.Gz[1] % 10], Global.Dizhi[m_info.Gz[1] % 12]);
		sout += String.format("%s%s %s%s\n", Global.Tiangan[m_info.Gz[2] % 10], Global.Dizhi[m_info.Gz[2] % 12],
				Global.Tiangan[m_info.Gz[3] % 10], Global.Dizhi[m_info.Gz[3] % 12]);

		strLink += sout;

		t3 = m_info.juInd;
		sout = "";
		if (m_info.ganzhi[0] % 2 == 1)
			stmp = "阳";
		else
			stmp = "阴";
		if (m_mingli.sex == true)
			stmp += "男";
		else
			stmp += "女";
		t1 = m_info.gong[gnMing].ganzhi;

		if (t1 % 2 == 1)
			t1 = (t1 + 1) % 60;
		t1 = t1 / 2;

		stmp += String.format("%s%s", Global.Tiangan[m_info.ganzhi[0] % 10],
				Global.Dizhi[m_info.ganzhi[0] % 12]);
		stmp += String.format("  %s %s\n", wuXing[t3], Global.NaYin[t1]);
		sout += stmp;
		strLink += sout;

		sout = String.format("命宫:%s     命主:", Global.Dizhi[m_info.gong[gnMing].ganzhi % 12]);
		switch (m_info.gong[gnMing].ganzhi % 12) {
		case 0:
		case 2:
			stmp = "巨门";
			break;
		case 1:
			stmp = "贪狼";
			break;
		case 3:
		case 11:
			stmp = "禄存";
			break;
		case 4:
		case 10:
			stmp = "文曲";
			break;
		case 5:
		case 9:
			stmp = "廉贞";
			break;
		case 6:
		case 8:
			stmp = "武曲";
			break;
		case 7:
			stmp = "破军";
			break;
		}
		sout += stmp;
		sout += "\n";
		strLink += sout;

		sout = String.format("身宫:%s     身主:", Global.Dizhi[m_info.shenGong % 12]);
		switch (m_info.ganzhi[0] % 12) {
		case 0:
		case 6:
			stmp = "天机";
			break;
		case 1:
		case 7:
			stmp = "火星";
			break;
		case 2:
		case 8:
			stmp = "天相";
			break;
		case 3:
		case 9:
			stmp = "天梁";
			break;
		case 4:
		case 10:
			stmp = "天同";
			break;
		case 5:
		case 11:
			stmp = "文昌";
			break;
		}
		sout = sout + stmp;

		sout += "\n";
		strLink += sout;

		// 斗君
		sout = "子年斗君:";
		sout += String.format("%s", Global.Dizhi[m_info.douJun]);

		if (m_selPan == 1) {
			sout = sout + "\n";
			strLink = strLink + sout;
		}

		if (m_selPan == 2) {
			sout += String
					.format("\n\n流年斗君:%s", Global.Dizhi[m_liuNian.douJun]);
			sout += String.format("  小限:%s", Global.Dizhi[m_liuNian.xiaoXian]);
			sout = sout + "\n";
			strLink = strLink + sout;
		}
		if (m_selPan == 2) {
			sout = String.format("流年公历：%d-%d-%d　%d:%d\n",
					m_liuNian.gDate[0], m_liuNian.gDate[1],
					m_liuNian.gDate[2], m_liuNian.gDate[3],
					m_liuNian.gDate[4]);
			sout += String.format("流年农历：%s年",
					m_yiConn.NumToHz(m_liuNian.nDate[0]));
			stmp = String.format("%s月",
					m_yiConn.NumToHz(m_liuNian.nDate[1]));
			if (m_liuNian.nDate[1] == 1)
				stmp = "正月";
			if (m_liuNian.nlrun)
				stmp = "闰" + stmp;
			sout += stmp;
			stmp = String.format("%s", m_yiConn.NumToHz(m_liuNian.nDate[2]));
			if (m_liuNian.nDate[2] <= 10)
				stmp = "初" + stmp;
			sout += stmp;
			t1 = m_liuNian.nDate[3];
			if (t1 % 2 == 1) {
				t1++;
				t1 %= 24;
			}
			sout += String.format("%s时\n", Global.Dizhi[(t1 / 2 + 1) % 12]);
			t1 = m_nongli[0] + m_info.age - 1;
			if (t1 <= 0)
				t1--;
			sout += String.format("%d年(%s%s)\n", t1, Global.Tiangan[m_liuNian.Gz[0] % 10],
					Global.Dizhi[m_liuNian.Gz[0] % 12]);
			strLink = strLink + sout;
		}
		strLink += "\n";
		// ----出生前后的节气与起运---
		short[] nTemp = new short[5];
		// The term name index comes from the month branch: branch - 1 (kept in 1..12) gives index
		// (t - 1) * 2, and the closing term uses the branch itself. Branch 3 gives indexes 2 and
		// 4.
		t1 = m_info.Gz[1] % 12 - 1;
		if (t1 < 1)
			t1 += 12;
		t2 = (t1 - 1) * 2;
		str1 = String.format("%s:", Global.JieQiName[t2]);

		m_yiConn.Julian2Cal(m_dtmp1, nTemp);
		t1 = nTemp[0];
		if (t1 <= 0)
			t1--;
		stmp = String.format("%d-%02d-%02d %02d:%02d  ", t1, nTemp[1],
				nTemp[2], nTemp[3], nTemp[4]);
		str1 += stmp;

		m_yiConn.Julian2Cal(m_dtmpend, nTemp);
		t1 = m_info.Gz[1] % 12 + 1 - 1;
		if (t1 < 1)
			t1 += 12;
		t2 = (t1 - 1) * 2;
		str1 += Global.JieQiName[t2];
		str1 += ":";
		t1 = nTemp[0];
		if (t1 <= 0)
			t1--;
		stmp = String.format("%d-%02d-%02d %02d:%02d \n", t1, nTemp[1],
				nTemp[2], nTemp[3], nTemp[4]);
		str1 += stmp;
		// The stored minutes are decoded with the same 3-days-per-year split as Getganzhi.
		if (m_set.yunLi < 2) {
			t1 = m_info.yunMin / (12 * 360);
			t2 = (m_info.yunMin - t1 * (12 * 360)) / 360;
			t3 = (m_info.yunMin - t1 * (12 * 360) - t2 * 360) / 12;
			str1 += String.format("起运%d岁%d个月%d天,", t1, t2, t3);
			if (m_set.yunLi == 0)
				stmp = String.format("%d月%d日交运(公历)", m_info.yunDate[1],
						m_info.yunDate[2]);
			else
				stmp = String.format("%d月%d日交运(农历)", m_info.yunDate[1],
						m_info.yunDate[2]);
			str1 += stmp;
		} else {
			str1 += String.format(
					"起大运岁数：%d岁，每一交运年立春后开始起运。", m_info.daYunAge);
		}
		str1 += "\n";
		strLink += str1;

		// 十天干四化
		sout = "\n";
		// Stem digit i % 10 puts stem 0 last, and two stems share each line.
		for (int i = 1; i <= 10; i++) {
			t11 = i % 10;
			Getsihua(t11, nSiHua);
			sout += String.format("%s:%s-%s-%s-%s", Global.Tiangan[t11], Xing_name[nSiHua.val[0]],
					Xing_name[nSiHua.val[1]], Xing_name[nSiHua.val[2]],
					Xing_name[nSiHua.val[3]]);
			if (i % 2 == 1)
				sout += "　";
			else
				sout += "\n";
		}
		strLink += sout;
		 
		strLink = strLink + "-------------------------------------------------------------\n";

		// 命主解析
		t1 = m_info.ganzhi[0];
		// The first section text is indexed by the year cycle index 0..59, and the second by the
		// stem digit.
		m_strInfo = strLink
				+ String.format("  命主(%s%s)", Global.Tiangan[t1 % 10], Global.Dizhi[t1 % 12]);
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100,
				android.R.layout.simple_spinner_item); // 生年干支注解
		m_strInfo = m_strInfo + (String) m_adapter.getItem(t1) + "\n";
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1020,
				android.R.layout.simple_spinner_item);
		m_strInfo = m_strInfo + "  " + (String) m_adapter.getItem(t1 % 10) + "\n"; // 生年天干注解
		// 八项简析
		D_JingJi();
		D_ShiYue();
		D_ZeOu();
		D_TiZhi();
		D_ZuYue();
		D_FuMu();
		D_ZiNv();
		D_RenJi();
	}

	// 以当前时间初始化流年日期
	public void LiuPan_Init(TLiuPan pIn) {
		// Fills pIn with the current date and time as the default flow date, clamped to the birth
		// span, and records the birth solar year.
		Date date = new Date();
		double dtmp1;
		short[] nTemp = new short[5];

		// getYear counts from 1900 and getMonth from 0, so both are shifted to calendar values.
		nTemp[0] = (short) (date.getYear() + 1900);
		nTemp[1] = (short) (date.getMonth() + 1);
		nTemp[2] = (short) date.getDate();
		nTemp[3] = (short) date.getHours();
		nTemp[4] = (short) date.getMinutes();
		dtmp1 = m_yiConn.Cal2Julian(nTemp);
		double span = dtmp1 - m_dtmpsat;
		// 当前时间不晚于出生或超过120年时，取出生后半小时
		if (dtmp1 <= m_dtmpsat || span / 365.24211 > 120.0) {
			// When now is not after birth, or is more than 120 years after it, the default becomes
			// birth plus 1/48 day, which is 30 minutes.
			dtmp1 = m_dtmpsat + 1 / 48.0;
		}
		m_yiConn.Julian2Cal(dtmp1, nTemp);
		for (int i = 0; i < 5; i++)
			pIn.date[i] = nTemp[i];
		// iShengNian takes the uncorrected solar birth year.
		pIn.iShengNian = m_gongli2[0];
	}
}
