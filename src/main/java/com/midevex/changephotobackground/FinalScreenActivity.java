/*
 * Shows the album picture picked in ViewFiles at full size and lets the user delete it. It reads
 * ViewFiles's static list and selected position, so these must be set before the screen starts.
 */
package com.midevex.changephotobackground;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class FinalScreenActivity extends AppCompatActivity {

	ImageView finalImage;
	Button deleteButton;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalscreen);

		// The picture tapped in the album.
		imagePath = ((ImageItem) ViewFiles.paths.get(ViewFiles.selectedPosition))
				.getImageUrl();

		finalImage = (ImageView) findViewById(R.id.finalImage);
		finalImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

		deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deleting happens at once; finishing returns to ViewFiles, which checks the flag.
				ViewFiles.delete(imagePath);
				// ViewFiles drops the row in onActivityResult.
				ViewFiles.pendingDelete = true;
				finish();
			}
		});
	}
}
