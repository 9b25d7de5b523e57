package evmelio.app.idiomstory;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Page flip: turns the view about the vertical axis through its centre.
 */
public class Rotate3d extends Animation {

	private float mFromDegree;
	private float mToDegree;
	private float mLeft;
	private float mTop;
	private float mCenterX;
	private float mCenterY;
	private Camera mCamera = new Camera();

	public Rotate3d(float fromDegree, float toDegree, float left, float top,
			float centerX, float centerY) {
		mFromDegree = fromDegree;
		mToDegree = toDegree;
		mLeft = left;
		mTop = top;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend of the two angles: going from 0 to 90 at interpolatedTime 0.5 gives 45.
		float degree = mFromDegree + (mToDegree - mFromDegree) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// The one Camera is reused for every frame, so save and restore stop each frame's rotation
		// from adding onto the last.
		mCamera.save();
		mCamera.rotateY(degree);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Turn about the centre, then move the page by its left and top offset
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX + mLeft, mCenterY + mTop);
	}
}
