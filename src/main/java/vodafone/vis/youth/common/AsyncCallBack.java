/*
 * Callback that receives a background task's result as an untyped Object, which the receiver must
 * cast.
 */
package vodafone.vis.youth.common;

public interface AsyncCallBack {
	public void onAsyncTaskFinished(Object object);
}
