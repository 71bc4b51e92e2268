/*
 * Builds the full server URLs the app calls. Each public endpoint method passes a fixed module
 * name and service name to getURLString, which joins them onto the current base address. The base
 * starts as LocalHome and can be replaced at runtime with setHome. Nothing is cached, so every URL
 * built after that call uses the new base. The client segment is read from the "isCaiFuClient"
 * preference on every call, so changing that preference changes the next URLs returned without a
 * restart.
 */
package com.telbelia.ocr.util;

public class URLHelper_ZhanYe
{
	/**
	 * Default base address. It is public and non-final, and getTestLogin reads it directly instead
	 * of Home.
	 */
	public static String LocalHome = "http://ocrapp.example/chsalesAppServer/";
	

	/**
	 * Current base used by getURLString. Every endpoint method except getTestLogin follows it.
	 */
	private static String Home = LocalHome;

	/**
	 * Takes effect for the next URL built. The value is concatenated unchanged, so it must end
	 * with "/" for the client segment to form its own path part.
	 */
	public static void setHome(String newHome)
	{
		Home = newHome;
	}

	public static String getHome()
	{
		return Home;
	}

	public static String login()
	{
		return getURLString("System", "login");
	}

	public static String queryRole()
	{
		return getURLString("System", "loginQueryRole");
	}

	public static String loginResult()
	{
		return getURLString("System", "loginResult");
	}

	public static String modifyPassword()
	{
		return getURLString("System", "modifyPassword");
	}

	public static String queryWorkPlanList()
	{
		return getURLString("WorkPlan", "queryWorkPlanList");
	}

	public static String addWorkPlan()
	{
		return getURLString("WorkPlan", "addWorkPlan");
	}

	public static String removeWorkPlan()
	{
		return getURLString("WorkPlan", "removeWorkPlan");
	}

	public static String modifyWorkPlan()
	{
		return getURLString("WorkPlan", "modifyWorkPlan");
	}

	public static String queryWorkloadReportList()
	{
		return getURLString("WorkloadReport", "queryWorkloadReportList");
	}

	public static String getWorkloadReport()
	{
		return getURLString("WorkloadReport", "getWorkloadReport");
	}

	public static String addWorkloadReport()
	{
		return getURLString("WorkloadReport", "addWorkloadReport");
	}

	public static String removeWorkloadReport()
	{
		return getURLString("WorkloadReport", "removeWorkloadReport");
	}

	public static String queryWorkloadReportCommentList()
	{
		return getURLString("WorkloadReportComment", "queryWorkloadReportCommentList");
	}

	public static String addWorkloadReportComment()
	{
		return getURLString("WorkloadReportComment", "addWorkloadReportComment");
	}

	public static String removeWorkloadReportComment()
	{
		return getURLString("WorkloadReportComment", "removeWorkloadReportComment");
	}

	public static String queryWorkloadReportUncommentCount()
	{
		return getURLString("WorkloadReportComment", "queryWorkloadReportUncommentCount");
	}

	public static String queryUnapproveAttendanceCount()
	{
		return getURLString("Attendance", "queryUnapproveAttendanceCount");
	}

	public static String queryShareFileList()
	{
		return getURLString("ShareFile", "queryShareFileList");
	}

	public static String downloadShareFile()
	{
		return getURLString("ShareFile", "downloadShareFile");
	}

	public static String addShareFile()
	{
		return getURLString("ShareFile", "addShareFile");
	}

	public static String queryVisitInfoList()
	{
		return getURLString("System", "queryVisitInfoList");
	}

	public static String saveVisitorOpinion()
	{
		return getURLString("Attendance", "saveVisitorOpinion");
	}

	public static String uploadMaterial()
	{
		return getURLString("Attendance", "uploadMaterial");
	}

	public static String signBegin()
	{
		return getURLString("Attendance", "signBegin");
	}

	public static String signEnd()
	{
		return getURLString("Attendance", "signEnd");
	}

	public static String addAttendance()
	{
		return getURLString("Attendance", "addAttendance");
	}

	public static String queryAttendanceList()
	{
		return getURLString("Attendance", "queryAttendanceList");
	}

	public static String approveAttendance()
	{
		return getURLString("Attendance", "approveAttendance");
	}

	public static String queryLoanInfoList()
	{
		return getURLString("System", "queryLoanInfoList");
	}

	public static String queryAchievementList()
	{
		return getURLString("System", "queryAchievementList");
	}

	public static String queryAchievementScheduleList()
	{
		return getURLString("System", "queryAchievementScheduleList");
	}

	public static String getAttendance()
	{
		return getURLString("Attendance", "getAttendance");
	}

	public static String addAchievement()
	{
		return getURLString("System", "addAchievement");
	}

	public static String queryNoticeList()
	{
		return getURLString("Notice", "queryNoticeList");
	}

	public static String removeNotice()
	{
		return getURLString("Notice", "removeNotice");
	}

	public static String addNotice()
	{
		return getURLString("Notice", "addNotice");
	}
	public static String queryFinishedAchievement()
	{
		return getURLString("System", "queryFinishedAchievement");
	}

	/**
	 * Unlike the other endpoints, this one always uses LocalHome and the fixed "loan" prefix, so
	 * neither setHome nor the "isCaiFuClient" preference affects it.
	 */
	public static String getTestLogin()
	{
		return LocalHome + "loanSystem/testLogin";
	}

	// Home + client prefix ("lend"/"loan") joined directly with the module, then "/" + service
	private static String getURLString(String module, String service)
	{
		// A missing preference reads as false. The cast requires the stored value to be a Boolean.
		boolean isCaiFuClient = (Boolean) SPUtils.get("isCaiFuClient", false);
		String clientType = isCaiFuClient ? "lend" : "loan";
		StringBuilder urlStr = new StringBuilder();
		// Worked example: with the preference unset, login() yields Home + "loanSystem/login";
		// with it set to true, queryNoticeList() yields Home + "lendNotice/queryNoticeList".
		urlStr.append(Home).append(clientType).append(module).append("/").append(service);
		return urlStr.toString();
	}
}
