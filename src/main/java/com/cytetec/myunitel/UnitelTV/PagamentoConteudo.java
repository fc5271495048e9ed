/*
 * Collects card details to pay for one piece of TV content and posts them to a payment endpoint.
 * The price, content type and content id arrive as intent extras. Card fields are typed in, or
 * filled from a saved card chosen in the spinner or returned by the card list screen. The Next
 * button validates the fields and opens a confirmation dialog, which starts a background POST. The
 * reply then shows an error dialog, or a success dialog that finishes the activity with RESULT_OK.
 */
package com.cytetec.myunitel.UnitelTV;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Adapter.SpinnerAdapter;
import com.cytetec.myunitel.Adapter.SpinnerSettingAdapter;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CVV2;
import com.cytetec.myunitel.ListCard;
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PagamentoConteudo extends AppCompatActivity {

	/**
	 * The month and year fields are filled only by the spinner listeners in action(), and the
	 * validation in the Next button reads from these fields.
	 */
	private EditText numeroCartao, mes, ano, nome, cv2;

	private Button next;
	private Spinner spinnerAno, spinnerMes;
	private ArrayList<String> listAno, listMes;
	private ArrayList<MyCards> myCardses;
	private Spinner listCard;
	private UtilizadorApp utilizadorApp;
	private DatabaseHandler databaseHandler;
	/**
	 * The price from the "preco" extra, shown with an " ECV" suffix and sent unchanged as the
	 * "preco" form field.
	 */
	private String valor = "";
	/**
	 * True until the first onResume, so that call does not rebuild the card list onCreate has just
	 * built.
	 */
	private boolean isFirst=true;
	private ProgressDialog progressDialog;
	/**
	 * The "tipo" value decides the content type code sent with the payment. An unrecognised value
	 * sends nothing.
	 */
	private String tipo="", idConteudo="";
	/**
	 * Set only when the year passes validation in the Next button, and sent as "dateYear".
	 */
	private String cardYear = "";

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_pagamento);
		Toolbar localToolbar = (Toolbar) findViewById(R.id.mToolbar);
		setSupportActionBar(localToolbar);
		
	    if (Build.VERSION.SDK_INT == 19){

	    	LinearLayout bar=(LinearLayout) findViewById(R.id.topBar);
	         bar.setVisibility(View.VISIBLE);
	    }

        Toast.makeText(getBaseContext(), "Pagamento Conteudo", Toast.LENGTH_LONG).show();


        // getExtras() must not be null, so callers have to supply the "preco", "tipo" and "id"
        // extras.
        valor = getIntent().getExtras().getString("preco");
        tipo = getIntent().getExtras().getString("tipo");
        idConteudo = getIntent().getExtras().getString("id");

        numeroCartao = (EditText) findViewById(R.id.numero);
        mes = (EditText) findViewById(R.id.mes);
	    ano = (EditText) findViewById(R.id.ano);
	    cv2 = (EditText) findViewById(R.id.cv2);
	    next = (Button) findViewById(R.id.next);

	    spinnerAno = (Spinner) findViewById(R.id.spinnerAno);
	    spinnerMes = (Spinner) findViewById(R.id.spinnerMes);
	    listCard = (Spinner) findViewById(R.id.listCard);
		
		databaseHandler = new DatabaseHandler(getBaseContext());
		utilizadorApp = databaseHandler.getUser();

		myCardses = new ArrayList<MyCards>();
		// Index 0 is a placeholder prompt with empty fields. Saved cards start at index 1, which
		// the selection listener relies on.
		myCardses.add(new MyCards("Escolha Cartão de pagamento", "", "", ""));
		myCardses.addAll(databaseHandler.getListCard());
		SpinnerAdapter adapter = new SpinnerAdapter(getBaseContext(), myCardses);
		listCard.setAdapter(adapter);

		listAno = new ArrayList<String>();
		listMes = new ArrayList<String>();
		
		
        // Builds six entries: the "Ano" prompt, then two-digit years for the current year and the
        // next four. substring(2, 4) keeps the last two digits of a four-digit year.
        for(int k = 0; k < 6; k++){
        	if(k == 0){
        		listAno.add("Ano");
        	}else{

        		listAno.add(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + (k - 1)).substring(2, 4));
        		
        	}
          
      
    	}
    
    	// Builds "Mês" plus "01" to "12", 13 entries in all. The zero padding makes each month two
    	// characters, and month i sits at index i.
    	for(int i = 0 ; i <= 12; i++) {
    		
    		if(i == 0){
    			listMes.add("Mês");
	    		}else if(i < 10){
	    			listMes.add("0" + String.valueOf(i));
	    		}else{
	    			listMes.add(String.valueOf(i));
	    		}

    	}
	    		
	    	SpinnerSettingAdapter adapterYear = new SpinnerSettingAdapter(getBaseContext() , listAno);
			spinnerAno.setAdapter(adapterYear);

			SpinnerSettingAdapter adapterMonth = new SpinnerSettingAdapter(getBaseContext() , listMes);
			spinnerMes.setAdapter(adapterMonth);
		
		TextView terms = (TextView)findViewById(R.id.t1);
		terms.setText(Html.fromHtml(""));

	      Util.setFont(getBaseContext(),(TextView) findViewById(R.id.title),"robotoregular.ttf");	
		  Util.setFont(getBaseContext(),(TextView) findViewById(R.id.t1),"dax.ttf");
		  TextView valorTxt = (TextView)findViewById(R.id.valor);
		  Util.setFont(getBaseContext(),valorTxt,"daxbold.ttf");
		valorTxt.setText(valor+" ECV");
		 ActionBar actionBar = getSupportActionBar();
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 actionBar.setTitle("");
		action();



	}
	

     @Override
	    protected void onResume(){
	    	super.onResume();
	    	// Later resumes reload saved cards from the database, so cards stored while another
	    	// screen was open appear. The adapter is replaced, so the spinner's selection resets.
	    	if(!isFirst){

				myCardses = new ArrayList<MyCards>();
				myCardses.add(new MyCards("Escolha Cartão de pagamento", "", "", ""));
				myCardses.addAll(databaseHandler.getListCard());
				SpinnerAdapter adapter = new SpinnerAdapter(getBaseContext(), myCardses);
				listCard.setAdapter(adapter);
			}

	    	isFirst = false;
	    	
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.card, paramMenu);
		return true;
	}
	
	/**
	 * Asks the user to confirm the payment. On "Sim" it shows a progress dialog and starts the
	 * POST. onPostExecute dismisses that dialog, so it must be shown before the task starts.
	 */
	private void DialogLogOut(){
		
		AlertDialog.Builder altBx = new AlertDialog.Builder(this);
		altBx.setMessage("Deseja continuar com o pagamento?");
			altBx.setPositiveButton("Sim", new  DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {

					// tipoConteudo: "1" for pay-per-view, "2" for on-demand content
					if(tipo.equalsIgnoreCase("payperview")) {
						progressDialog = ProgressDialog.show(PagamentoConteudo.this, "", "A efectuar pagamento ...", true);

						// The argument order must match the params indices read in doInBackground:
						// 0 URL, 1 user id, 2 content id, 3 price, 4 type code, 5 card number, 6
						// CVV, 7 month, 8 year.
						new conteudoPagamentoPayperViewOndemand().execute("https://tvpay.example/api//cardSubscriptionPayperOnd",
								utilizadorApp.getIduser(),
								idConteudo,
								valor ,
								"1",
								numeroCartao.getText().toString(),
								cv2.getText().toString(),
								mes.getText().toString(),
								cardYear);

					}else if(tipo.equalsIgnoreCase("tendencia_ondemand") || tipo.equalsIgnoreCase("maisVisto") || tipo.equalsIgnoreCase("tendencias") || tipo.equalsIgnoreCase("ondemandCanal") ){

						progressDialog = ProgressDialog.show(PagamentoConteudo.this, "", "A efectuar pagamento ...", true);
						new conteudoPagamentoPayperViewOndemand().execute("https://tvpay.example/api//cardSubscriptionPayperOnd",
								utilizadorApp.getIduser(),
								idConteudo,
								valor,
								"2",
								numeroCartao.getText().toString(),
								cv2.getText().toString(),
								mes.getText().toString(),
								cardYear);

					}

					
					paramDialogInterface.dismiss();

				}
			});
			altBx.setNegativeButton("Não", new  DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					paramDialogInterface.cancel();
				}
			});
			
			
			
			AlertDialog alert11 = altBx.show();
			TextView textView=(TextView) alert11.findViewById(android.R.id.message);
			
			Util.setFont(getBaseContext(),textView,"dax.ttf");
		
	}

	/**
	 * Sends the payment form off the main thread and returns the raw response body. onPostExecute
	 * turns that body into a dialog.
	 */
	private class conteudoPagamentoPayperViewOndemand extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute(){
			super.onPreExecute();


		}

		@Override
		protected String doInBackground(String... params) {

			// Timeouts are 30 seconds to connect, 30 to write and 40 to read. Exceeding any of
			// them raises an IOException, which is treated as a connection failure.
			OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30,TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();


			RequestBody form = new FormBody.Builder()
					.add("iduser", params[1])
					.add("idConteudo", params[2])
					.add("preco", params[3])
					.add("tipoConteudo",params[4])
					.add("nCard",params[5])
					.add("cvv",params[6])
					.add("dateMonth",params[7])
					.add("dateYear", params[8])

					.build();
			Request request = new Request.Builder()
					.url(params[0])
					.post(form)
					.cacheControl(new CacheControl.Builder().noCache().build())
					.build();
			try {
				Response response = client.newCall(request).execute();

				// The body is returned whatever the HTTP status code is. Only the JSON "status"
				// field decides success later.
				String rsp = response.body().string();
				return rsp;
			} catch (IOException ex) {
				ex.printStackTrace();
				// An empty string is the failure marker: onPostExecute shows the internet
				// connection error for it.
				return "";
			}



		}


		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			Log.e("ResultadoPagamento",result);
			progressDialog.dismiss();
			// A non-empty body that is not JSON, or that has no "status", raises an exception that
			// becomes "Erro de pagamento". Any status other than "200" gives the same message.
			if(result.length()>0){
				try {

					JSONObject jsonRsp = new JSONObject(result);
					String status=jsonRsp.getString("status");

					if(status.equalsIgnoreCase("200")){
						DialogMenssageComfirm("Subscrição feita com sucesso");

					}else{

						DialogMenssage("Erro de pagamento");
					}


				}catch (Exception ex){
					DialogMenssage("Erro de pagamento");

				}

			}else {
				DialogMenssage("Erro de canexão a internet! ");
			}
		}
	}




	/**
	 * Shows an informational message with an OK button that only closes the dialog. The message
	 * view is restyled after show(), because the dialog's views exist only once it is shown.
	 */
	private void DialogMenssage(String message){
		
		AlertDialog.Builder altBx = new AlertDialog.Builder(this);
		altBx.setMessage(message);
		altBx.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								paramDialogInterface.cancel();
							}
						});
						
						AlertDialog alert11 = altBx.show();
						TextView textView=(TextView) alert11.findViewById(android.R.id.message);
						Util.setFont(getBaseContext(),textView,"dax.ttf");			
	}
	
	private void DialogMenssageComfirm(String message){
		
		AlertDialog.Builder altBx = new AlertDialog.Builder(this);
		altBx.setMessage(message);
		// Not cancelable, so the only way out is OK, which sets RESULT_OK and finishes. The caller
		// therefore always learns of a successful payment.
		altBx.setCancelable(false);
		altBx.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {

						Intent returnIntent = new Intent();
						setResult(RESULT_OK, returnIntent);
						finish();
						paramDialogInterface.cancel();
					}
				});
				
				AlertDialog alert11 = altBx.show();
				TextView textView=(TextView) alert11.findViewById(android.R.id.message);
				Util.setFont(getBaseContext(),textView,"dax.ttf");			
	}
	

	
	
	private void action(){
		
		findViewById(R.id.cvv2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				Intent colors = new Intent(PagamentoConteudo.this, CVV2.class);
				startActivity(colors);

			}
		});

		listCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {

				// Index 0 is the placeholder and leaves the fields untouched. For a saved card, a
				// month or year that matches no list entry leaves that spinner where it was.
				if(paramInt != 0){
					numeroCartao.setText(myCardses.get(paramInt).getNumero());
					int indexMes = listMes.indexOf(myCardses.get(paramInt).getMes());
					if(indexMes >= 0){
						// Changing the spinner selection fires its listener, which copies the text
						// into the mes or ano field.
						spinnerMes.setSelection(indexMes);
					}

					int indexAno = listAno.indexOf(myCardses.get(paramInt).getAno());
					if(indexAno >= 0){
						spinnerAno.setSelection(indexAno);
					}

				}
				ImageView arrow = (ImageView) paramView.findViewById(R.id.arrow);
				arrow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {

			}
		});

		//Mes
			spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
						int paramInt, long paramLong) {

					// The placeholder "Mês" is copied as well. Validation rejects it because it is
					// three characters long.
					mes.setText(listMes.get(paramInt));

				}
				
				@Override
				public void onNothingSelected(AdapterView<?> paramAdapterView) {
				
				}
			});
			
		//Ano
			spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
						int paramInt, long paramLong) {

					ano.setText(listAno.get(paramInt));

				}
				
				@Override
				public void onNothingSelected(AdapterView<?> paramAdapterView) {
				
				}
			});
		
			next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {

					// The checks run in order: card number of 16 characters, then month, then
					// year, then a CVV of 3 characters. Only the first failing check shows its
					// message. Only the lengths are checked, not the characters.
					if(numeroCartao.getText().toString().length() == 16){
						
						if(mes.getText().toString().length() == 2 && !mes.getText().toString().equalsIgnoreCase("Mês") ){
							if(ano.getText().toString().length() == 2 && !ano.getText().toString().equalsIgnoreCase("Ano")){

								cardYear = ano.getText().toString();
								if (cv2.getText().toString().length() == 3){	
									DialogLogOut();
								}else{
									DialogMenssage("CVV2 não é válido.");
							     }
							}else{
								DialogMenssage("O ano não é válido.");	
							}
						}else{
							DialogMenssage("O mês Invalido não é válido.");	
						}
					}else{
						DialogMenssage("O número do Cartão não é válido.");
					}		
				}
			});
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			// Opens the saved-card list with request code 1. The chosen card comes back through
			// onActivityResult.
			case R.id.card:

				Intent intent = new Intent(this, ListCard.class);
				startActivityForResult(intent, 1);
				break;

		}

		// Returns true for every item, including unknown ones, so the menu event is always treated
		// as consumed.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){

				// The card list must return a MyCards in the "result" extra. data is used without
				// a null check.
				MyCards myCards = (MyCards) data.getSerializableExtra("result");
				numeroCartao.setText(myCards.getNumero());
				// With no case-insensitive match, the index stays 0. That selects the "Mês"
				// prompt, writes it into the month field, and the month then fails validation. The
				// year below works the same way with "Ano".
				int indexMes = 0;
				for(int i = 0 ; i < listMes.size(); i++){
					if(myCards.getMes().equalsIgnoreCase(listMes.get(i))){
						indexMes = i;
						break;
					}
				}

				spinnerMes.setSelection(indexMes);

				int indexAno = 0;
				for(int i = 0 ; i < listAno.size(); i++){
					if(myCards.getAno().equalsIgnoreCase(listAno.get(i))){
						indexAno = i;
						break;
					}
				}
				spinnerAno.setSelection(indexAno);
			}
		}
	}//onActivityResult


	@Override
	public void onBackPressed() {
		// Both the back key and the Up button, which calls onBackPressed, report RESULT_CANCELED
		// to the caller.
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}


}
