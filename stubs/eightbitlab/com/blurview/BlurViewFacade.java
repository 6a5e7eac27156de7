// Stand-in for BlurView (eightbitlab): the settings a BlurView takes after setupWith.
package eightbitlab.com.blurview;

public interface BlurViewFacade {

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);
}
