package sshot;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ApplicationUtil {

	//현재 시스템에서 실행 중인 App의 Task정보를 구한다. (최대갯수는 Integer.MAX_VALUE)

	public static boolean isApplicationForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);

		//구해진 각 TaskInfo의 최상위 Activity 패키지명을 비교하여 결과값을 return한다.

		for(ActivityManager.RunningTaskInfo info : taskInfo)

		{

			// True if any running task, not only the front one, has this package's activity on
			// top; case is ignored.
			if(info.topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()))
			{

				return true;
			}
		}

		return false;

	}
}
