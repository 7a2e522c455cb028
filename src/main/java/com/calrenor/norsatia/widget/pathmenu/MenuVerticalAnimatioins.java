/*
 * Animates the children of a ViewGroup as a vertical pop-up menu using nineoldandroids
 * ViewPropertyAnimator. The constructor fades every child out. startAnimationsIn shows each child
 * and moves child i up to radius*(i+1) above its layout top, so with a radius of 80 the children
 * end up 80, 160 and 240 px higher. startAnimationsOut moves them back to their layout positions
 * and fades them out. A listener then hides each child, unless the shared isOpen flag shows that
 * the menu was reopened in the meantime. Every child must be a LinearLayout, or the cast fails.
 */
package com.calrenor.norsatia.widget.pathmenu;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

@SuppressLint("NewApi")
public class MenuVerticalAnimatioins{
    public static byte RIGHTBOTTOM=1,CENTERBOTTOM=2,LEFTBOTTOM=3,LEFTCENTER=4,LEFTTOP=5,CENTERTOP=6,RIGHTTOP=7,RIGHTCENTER=8;
    
    private ViewGroup clayout;	
	/**
	 * Counted once at construction. The in and out methods re-read getChildCount, so children
	 * added later are animated but were not faded out here.
	 */
	private final int amount;
	public final int radius;
	private int posCode;
	/**
	 * Read by AnimListener when a fade-out ends, to decide whether to hide the child.
	 */
	private boolean isOpen=false;
	
	@SuppressLint("NewApi")
	public MenuVerticalAnimatioins(ViewGroup comlayout,int radius)	{
		clayout=comlayout	;
		amount=clayout.getChildCount();
		this.radius=radius;
		for(int i=0;i<amount;i++){
		    View inOrOutview=clayout.getChildAt(i);
		    
	        ViewPropertyAnimator inAnim = ViewPropertyAnimator.animate(inOrOutview);
	        inAnim.setInterpolator(new AccelerateDecelerateInterpolator());
	        inAnim.alpha(0);  
		}
		
	}
	
	public void startAnimationsIn(int durationMillis){
	    isOpen=true;
	    for(int i=0;i<clayout.getChildCount();i++){
		    LinearLayout inoutimagebutton=(LinearLayout)clayout.getChildAt(i);
	        ViewPropertyAnimator lanim = ViewPropertyAnimator.animate(inoutimagebutton);
	        lanim.alpha(255);
	        lanim.setInterpolator(new OvershootInterpolator());
	        // Clears any listener left by an earlier startAnimationsOut, so an unfinished fade-out
	        // cannot hide the child once it reappears.
	        lanim.setListener(null);
	        inoutimagebutton.setVisibility(View.VISIBLE);
	        // getTop is the layout position and is not changed by animation, so opening again
	        // targets the same spot and does not add up. With a radius of 80, child 0 goes to
	        // getTop()-80.
	        lanim.y(inoutimagebutton.getTop()-(radius * (i + 1)));
	         

			}
	    
		

	}
	public void startAnimationsOut(int durationMillis){
	    isOpen=false;
	        for(int i=0;i<clayout.getChildCount();i++){
	            LinearLayout inoutimagebutton=(LinearLayout)clayout.getChildAt(i);
				ViewPropertyAnimator lanim = ViewPropertyAnimator.animate(inoutimagebutton);
		        lanim.alpha(0);
		        lanim.setInterpolator(new AnticipateInterpolator());
		        lanim.setListener(null);  
		    	
		        // Moving back to getLeft/getTop removes any offset added when opening.
		        lanim.x(inoutimagebutton.getLeft()).y(inoutimagebutton.getTop());
		    	
		   	     lanim.setListener(new AnimListener(inoutimagebutton));
		    	

					
				}
		
	}	

	public int getPosCode(){
		return posCode;
	}
	/**
	 * Rotates about the view's own center, and fillAfter keeps the final angle after the animation
	 * ends.
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees,int durationMillis) {
			RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
		}
	private class AnimListener implements Animator.AnimatorListener
	  {
	      private View target=null;
	      public AnimListener(View _target)
	      {
	          target=_target;
	      }
	     @Override
	    public void onAnimationCancel(Animator animation){}
	     
	     @Override
	    public void onAnimationEnd(Animator animation)
	   {
	         // Skips hiding when the menu was reopened before this fade-out finished.
	         if(!isOpen)
	      {  
	             target.setVisibility(View.INVISIBLE);
	        }
	    }
	     
	     @Override
	    public void onAnimationRepeat(Animator animation){}
	     
	     @Override
	    public void onAnimationStart(Animator animation){}
	    }  
}
