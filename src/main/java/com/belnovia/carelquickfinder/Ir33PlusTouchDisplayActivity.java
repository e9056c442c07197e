/*
 * Shows a zoomable schema of buttons and status icons, where each control opens a balloon dialog
 * with an image and a description text that MainActivity returns for a given index. onCreate sets
 * the portrait or landscape layout, and onStart calls initZooming. initZooming binds the zoom view
 * fields, attaches one click listener per control, calls updateSchemaSize and plays a one-off hand
 * animation. updateSchemaSize waits for the next global layout pass before zooming, because the
 * zoom view may not be measured yet. When onConfigurationChanged runs, the layout for the new
 * orientation replaces the old one and the same setup runs again on the new views.
 */
package com.belnovia.carelquickfinder;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class Ir33PlusTouchDisplayActivity extends TouchDisplayActivity
{
  /**
   * Both fields are looked up again on each initZooming call, because every setContentView creates
   * a new view tree and earlier references would point at discarded views.
   */
  protected ZoomView zoomView;
  protected RelativeLayout contentMainView;
  
  /**
   * Must run after setContentView, since every findViewById here reads the current layout; a
   * missing id yields null and the following setOnClickListener call throws. setOnClickListener
   * replaces any earlier listener on the same view, so repeated calls on one layout leave one
   * handler per control.
   */
  protected void initZooming()
  {
    zoomView = (ZoomView) findViewById(R.id.zoomable_area);
    contentMainView = (RelativeLayout) findViewById(R.id.zoomable_content);
    
    // Each control below uses the same pattern: a click builds a new balloon-style Dialog from
    // touch_display_baloon, sets one drawable and one description index, and shows it. Because a
    // new dialog is built on every click, nothing carries over between taps.
    Button icon_comp_onoff = (Button) findViewById(R.id.icon_comp_onoff);
    icon_comp_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_compressor);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        // The number passed to getKeyboardDescription picks which text MainActivity returns; here
        // it is 31, paired with the compressor image.
        testo.setText(MainActivity.getKeyboardDescription(31));
        
        // Lets a tap outside the balloon close it, in addition to the back key, which cancels a
        // dialog by default.
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // Fan icon: same balloon with the fan image and text index 32.
    Button icon_fan_onoff = (Button) findViewById(R.id.icon_fan_onoff);
    icon_fan_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_fan);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(32));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // Defrost icon: defrost image with text index 33.
    Button icon_defrost_onoff = (Button) findViewById(R.id.icon_defrost_onoff);
    icon_defrost_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_defrost);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(33));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // Aux icon: aux image with text index 22.
    Button icon_aux_onoff = (Button) findViewById(R.id.icon_aux_onoff);
    icon_aux_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_aux);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(22));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // Malfunction icon: malfunction image with text index 30.
    Button icon_malfunction_onoff = (Button) findViewById(R.id.icon_malfunction_onoff);
    icon_malfunction_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_malfunction);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(30));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // Timer icon: timer image with text index 37.
    Button icon_display_timer_onoff = (Button) findViewById(R.id.icon_display_timer_onoff);
    icon_display_timer_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_timer);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(37));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // Aux light icon: auxlight image with text index 35.
    Button icon_display_auxlight_onoff = (Button) findViewById(R.id.icon_display_auxlight_onoff);
    icon_display_auxlight_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_auxlight);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(35));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // This fan on/off icon uses the fanonoff image with text index 34, not the fan image and index
    // 32 used above.
    Button icon_display_fan_onoff = (Button) findViewById(R.id.icon_display_fan_onoff);
    icon_display_fan_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_fanonoff);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(34));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });

    // HACCP icon: haccp image with text index 28.
    Button icon_display_haccp = (Button) findViewById(R.id.icon_display_haccp);
    icon_display_haccp.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_icon_haccp);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(28));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // The view with id btn_onoff shows the ir33plus_btn_prg image with text index 24.
    Button btn_onoff = (Button) findViewById(R.id.btn_onoff);
    btn_onoff.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_btn_prg);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(24));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // Set button: set image with text index 27.
    Button btn_set = (Button) findViewById(R.id.btn_set);
    btn_set.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_btn_set);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(27));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // Aux button: button aux image with text index 25, not the index 22 used for the aux icon.
    Button btn_aux = (Button) findViewById(R.id.btn_aux);
    btn_aux.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_btn_aux);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(25));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // The local named btn_defrost holds the view with id btn_power; it shows the power image with
    // text index 26.
    Button btn_defrost = (Button) findViewById(R.id.btn_power);
    btn_defrost.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v)
      {
        Dialog dialogvittoria = new Dialog(Ir33PlusTouchDisplayActivity.this, R.style.baloon_style);
        dialogvittoria.setContentView(R.layout.touch_display_baloon);

        dialogvittoria.setTitle("");

        ImageView icona = (ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
        icona.setImageResource(R.drawable.ir33plus_btn_power);

        EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
        testo.setText(MainActivity.getKeyboardDescription(26));
        
        dialogvittoria.setCanceledOnTouchOutside(true); 
        dialogvittoria.show();
      }
    });
    
    // Runs after all listeners are attached; it only registers a layout listener, so the zoom
    // happens later, once the layout has been measured.
    updateSchemaSize();
    
    // Starts on every initZooming call, so the hand animation replays on each onStart and each
    // orientation switch handled here.
    animate();
  }

  // Zooms the schema to fit the current screen size and orientation
  protected void updateSchemaSize() 
  {
    // The schema is sized against a base of 320 by 200 density-independent pixels. Multiplying by
    // density converts it to physical pixels; for example, density 2.0 gives 320 * 2.0 + 0.5 =
    // 640.5.
    int largezza_base = 320;
    int altezza_base = 200;

    Display display = getWindowManager().getDefaultDisplay();
    // Display size in pixels at the time of the call, so it already reflects the current
    // orientation; the listeners below capture these values.
    int width = display.getWidth(); // deprecated
    int height = display.getHeight(); // deprecated

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    float px_base_largezza = largezza_base * metrics.density + 0.5f;
    float px_base_altezza = altezza_base * metrics.density + 0.5f;

    // Four cases are chosen by device class and orientation. Each registers a one-shot global
    // layout listener rather than zooming at once, because right after setContentView the zoom
    // view may not have a size yet.
    if (MainActivity.isTablet(this.getBaseContext()) == true) 
    {
      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        // Tablet portrait scales the schema width to the screen width. For example, 1200 px at
        // density 2.0 gives 1200 / 640.5 ≈ 1.87; the float divisor keeps the fraction. The point
        // passed is the horizontal centre, a quarter of the way down.
        float zoom_ratio = (width / px_base_largezza);
        ViewTreeObserver vto = zoomView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Removing the listener first makes it fire once; left in place, it would call
            // smoothZoomTo again on every later layout pass.
            zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            zoomView.smoothZoomTo(zoom_ratio, width / 2.0F, height / 4.0F);
          }
        });
      }
      else  //LANDSCAPE
      {
        // Tablet landscape uses the same width-based ratio, with the screen centre as the point.
        float zoom_ratio = (width / px_base_largezza);

        ViewTreeObserver vto = zoomView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
          @Override
          public void onGlobalLayout() 
          {
            zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            zoomView.smoothZoomTo(zoom_ratio, width / 2.0F, height / 2.0F);
          }
        });
      }
    }
    else 
    {
      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
      {
        // Phone portrait passes zoom 1 with the screen centre, so no ratio is computed.
        ViewTreeObserver vto = zoomView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
          @Override
          public void onGlobalLayout() 
          {
            zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            zoomView.smoothZoomTo(1, width / 2.0F, height / 2.0F);
          }
        });
      } 
      else //LANDSCAPE 
      {
        // Phone landscape zooms by the screen's aspect ratio. The cast forces float division, so
        // 1920 / 1080 gives about 1.78; integer division would give 1.
        float zoom_ratio = (float) width / height;
        ViewTreeObserver vto = zoomView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
          @Override
          public void onGlobalLayout() 
          {
            zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            zoomView.smoothZoomTo(zoom_ratio, width / 2.0F, height / 2.0F);
          }
        });
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);

    // The layout of the current orientation is set here. onConfigurationChanged switches layout
    // when the orientation changes.
    setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        ? R.layout.activity_touch_display_ir33plus_land : R.layout.activity_touch_display_ir33plus);
  }

  @Override
  protected void onStart() 
  {
    super.onStart();

    // Runs in onStart, after onCreate has set the content view, so the lookups in initZooming find
    // their views. It runs again each time the activity becomes visible after being stopped.
    initZooming();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.touch_display, menu);
    // Returning true lets the inflated menu be displayed.
    return true;
  }

  private void animate() 
  {
    // Declared final so the anonymous listener below can use it.
    final ImageView mano = (ImageView) findViewById(R.id.blinking_hand);
    
    // A new Animation is loaded from tween4 on each call, so each run gets its own listener.
    Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween4);
    myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() 
    {
      @Override
      public void onAnimationStart(Animation animation) 
      {
        // The hand is made visible when the animation starts, so it shows only while it animates.
        mano.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) 
      {

      }

      @Override
      public void onAnimationEnd(Animation animation) 
      {
        // GONE, unlike INVISIBLE, hides the hand after the animation and also frees the space it
        // took in the layout.
        mano.setVisibility(View.GONE);
      }

    });

    mano.startAnimation(myFadeInAnimation);
    
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) 
  {
    // Android requires the super call here; leaving it out makes the framework throw.
    super.onConfigurationChanged(newConfig);
  
    // Checks the orientation of the screen
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
    {
      // Replacing the content view discards the old views, so initZooming must rebind zoomView and
      // every click listener on the new ones before updateSchemaSize runs for the new orientation.
      setContentView(R.layout.activity_touch_display_ir33plus);
      initZooming();
      updateSchemaSize();
    }
    else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
    {
      // Any orientation other than portrait or landscape skips both branches and keeps the current
      // layout and zoom.
      setContentView(R.layout.activity_touch_display_ir33plus_land);
      initZooming();
      updateSchemaSize();
    }
  }
}
