package org.brivinia.android.games.tk.skydrop.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Buffers of one box drawn as two triangles, and loading of bitmaps into textures.
 */
public class OpenGLUtils {

	/**
	 * Six vertices, x, y and z, from -1 to 1.
	 */
	public static FloatBuffer getBoxTriangleVertexBuffer() {
		return toFloatBuffer(new float[]{
				-1,-1,0, 1,-1,0, 1,1,0,
				-1,-1,0, 1,1,0, -1,1,0});
	}

	/**
	 * The u and v of each vertex. The projection puts y downward, so the image stands upright.
	 */
	public static FloatBuffer getBoxTriangleTextureBuffer() {
		return toFloatBuffer(new float[]{
				0,0, 1,0, 1,1,
				0,0, 1,1, 0,1});
	}

	private static FloatBuffer toFloatBuffer(float[] values) {
		FloatBuffer buffer=ByteBuffer.allocateDirect(values.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Binds textureId and uploads the bitmap to it. With recycle set, the bitmap is recycled
	 * after the upload.
	 */
	public static void bindTextureImage(GL10 gl, int textureId, Bitmap bitmap, boolean recycle) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		if(recycle){
			bitmap.recycle();
		}
	}
}
