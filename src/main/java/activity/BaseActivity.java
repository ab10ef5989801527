package activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every screen that shows chat rows; the rows cast their context to it. */
public class BaseActivity extends AppCompatActivity {
}
