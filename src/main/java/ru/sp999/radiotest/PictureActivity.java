package ru.sp999.radiotest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

//----------------------------------------------------------------------
// Приложение для отображения изображения в полноэкранном режиме
//----------------------------------------------------------------------
public class PictureActivity extends Activity implements View.OnClickListener {
	
	// модель дынных
	public static PictureActivity pictureActivity = null;
	
	// управляющие элементы
	private ImageView imgPicture;

	// событие создания активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// скрыть заголовок
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// отображение в полноэкранном режиме
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		setContentView(R.layout.activity_picture);
		
		// ResultActivity finishes this activity through this static reference.
		pictureActivity = this;
		
		// инициализация управляющих элементов
		imgPicture = (ImageView)findViewById(R.id.imgPicture);
		
		// назначаем обработчик нажатия
		imgPicture.setOnClickListener(this);

		// получение имени файла с изображением
		String picture = getIntent().getStringExtra("picture");
		// The drawable is looked up by the name passed in the extra. An unknown name resolves to
		// id 0.
		int id = getResources().getIdentifier(picture, "drawable", getPackageName());
		imgPicture.setImageResource(id);
		
	}
	
	// Обработчик событий "Нажатие на изображение"
	@Override
	public void onClick(View v) {
		// закрываем активность
		finish();
	}

}
