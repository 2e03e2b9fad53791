/*
 * Generic host activity that builds a fragment from a class name and shows it under a shared title
 * bar. The class name and an optional argument bundle come from the launching intent, falling back
 * to saved state. onSaveInstanceState writes them back so the same fragment is rebuilt.
 * CommonFragment subclasses receive the title bar and its parent layout; for any other fragment
 * the bar is removed. enterFrament packs these extras into the intent.
 */
package com.dalnorex.parking.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.dalnorex.parking.R;
import com.dalnorex.parking.widgets.PublicTitleLayout;

/**
 * 描述：公共Fragment Act.
 */
public class CommonFragmentAct extends FragmentActivity {
	
	public static final String FRAGMENT_CLASS = "fragment_cls";
	
	public static final String FRAGMENT_ARGS = "fragment_args";
	
	private Fragment mFragment;
	
	private FragmentManager mFragmentManager;
	
	private Bundle mFragmentArgs;
	
	private String mFragmentCls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// APP根目录初始化
		BaseApplication.instance().initAppFolders();
		
		setContentView(R.layout.activity_common);
		
		mFragmentManager = getSupportFragmentManager();
		
		mFragmentCls = getFraCls(savedInstanceState);
		
		mFragment = createFragment(mFragmentCls);

		// If the class cannot be loaded or instantiated, the activity stays open with only its
		// base layout and no fragment.
		if (mFragment == null) {
			return;
		}
		
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.commom_root_layout);
		PublicTitleLayout titleBar = (PublicTitleLayout) findViewById(R.id.titlebar);
		if (mFragment instanceof CommonFragment) {
			// 公共Fragment自行管理公共标题栏，否则移除标题栏
			((CommonFragment) mFragment).setTitleBar(titleBar, parentLayout);
		} else {
			parentLayout.removeView(titleBar);
		}
		
		mFragmentArgs = getFraArgs(savedInstanceState);
		// Arguments are set before the transaction commits, because setArguments must be called
		// before the fragment is added.
		if (mFragmentArgs != null) {
			mFragment.setArguments(mFragmentArgs);
		}
		

		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.id_fragment_layput, mFragment);
		transaction.commit();
		// 重建时系统恢复的旧Fragment没有标题栏，须在onStart创建其视图前被替换
		mFragmentManager.executePendingTransactions();
	}
	
    @Override  
    protected void onSaveInstanceState(Bundle outState) {  
    	// The class name and arguments saved here serve as the fallback for getFraCls and
    	// getFraArgs. The args key is skipped when there were no arguments.
    	outState.putString(FRAGMENT_CLASS, mFragmentCls);
    	if (mFragmentArgs != null) {
        	outState.putBundle(FRAGMENT_ARGS, mFragmentArgs);
    	}
    	super.onSaveInstanceState(outState);
    }
    
    private String getFraCls(Bundle savedInstanceState) {
    	// 1.获取创建的Fragment类
		String strCls = getIntent().getStringExtra(FRAGMENT_CLASS);
		// Intent extras win over saved state; the saved value is read only when the intent carries
		// no class name.
		if (strCls == null && savedInstanceState != null) {
			strCls = savedInstanceState.getString(FRAGMENT_CLASS);
		}
		return strCls;
    }
    
    private Bundle getFraArgs(Bundle savedInstanceState) {
    	// 2.获取Fragment参数数据
		Bundle args = getIntent().getBundleExtra(FRAGMENT_ARGS);
		if (args == null && savedInstanceState != null) {
			args = savedInstanceState.getBundle(FRAGMENT_ARGS);
		}
		return args;
    }
    
    /**
     * 描述：根据指定类名创建Fragment实例.
     * @param className 创建Fragment对应的类名
     * @return 创建的Fragment
     */
    private Fragment createFragment(String className) {
    	Fragment fra = null;
		try {
			// newInstance needs a public no-argument constructor. Without one, or for an unknown
			// class, the exception is printed and null is returned.
			fra = (Fragment) Class.forName(className).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		return fra;
    }

	/**
	 * 描述：启动新的Activity来加载Fragment
	 * @param context 启动用的Context
	 * @param className Fragment对应的类名
	 * @param args Fragment对应的参数
	 */
	public static void enterFrament(Context context, String className, Bundle args) {
		Intent intent = new Intent(context,  CommonFragmentAct.class);
		intent.putExtra(CommonFragmentAct.FRAGMENT_CLASS, className);
		if (args != null) {
			intent.putExtra(CommonFragmentAct.FRAGMENT_ARGS, args);
		}
		context.startActivity(intent);
	}

}
