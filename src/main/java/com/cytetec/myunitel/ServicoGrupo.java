/*
 * Lets the user fill a grid of member slots with phone numbers and then activate a group service
 * for the subscriber number. It works either for a service picked from the list (a SubServico in
 * "objecto") or, when "fromPerfil" is set, through the AddMembro path and the "id" extra. State
 * lives in static fields written in onCreate and read by static helpers, so everything acts on the
 * most recently created instance, held in context. A slot is filled through callActivite, which
 * opens InsertGrupNumber, and onActivityResult; removerItem clears one. Send builds the activation
 * path from pending slots, confirmacao asks the user, and EfectuarAtivacao calls the server and
 * records revenue on success.
 */
package com.cytetec.myunitel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Adapter.AdapterGrupo;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Grupos;
import com.cytetec.myunitel.Object.Param;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServicoGrupo extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Slots shown in the grid. The adapter receives this same list, so edits to it followed by
     * notifyDataSetChanged are redrawn without building a new adapter.
     */
    private static ArrayList<Grupos> gruposes;
    private static AdapterGrupo adapterGrupo;
    /**
     * Most recently created instance. Static dialogs, intents and the request queue all use it, so
     * onCreate must have set it before any static method runs.
     */
    private static Activity context;
    /**
     * Subscriber number from the "numero" extra. It goes into the activation path and, on success,
     * into Util.numeroAc.
     */
    private static String numero;
    /**
     * Activation path built by Send and read by confirmacao when the user confirms, so Send must
     * run before the activation branch.
     */
    private static String Link = "";
    private static SubServico arrayContent;
    private static UtilizadorApp utilizadorApp;
    /**
     * Service id passed to revenue tracking. It is reset on every Send and filled only when at
     * least one slot is pending.
     */
    private static String idServico = "";
    /**
     * Price passed to Util.gestaoReceita; it stays empty when the screen is opened from the
     * profile.
     */
    private static String valor = "";
    /**
     * Slot index shared by callActivite/onActivityResult and removerItem/confirmacao. Whichever
     * call set it last decides which slot the next result or removal touches.
     */
    private static int listPosition;
    /**
     * Created on the first request from the application context, then reused by later requests.
     */
    private static RequestQueue requestQueue;
    private String tituloServi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servio_grop);
        // Only on API 19 exactly is the top bar made visible; on every other version its
        // visibility is left as the layout sets it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout topBar =(LinearLayout)findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        context = this;
        numero = getIntent().getStringExtra("numero");
        TextView titulo =(TextView) findViewById(R.id.titulo);
        // There are two entry modes. From the service list, the SubServico supplies price, title
        // and parameters. From the profile, only the "nameTitulo" extra is used and valor is
        // cleared, so no price is recorded.
        if(!getIntent().getBooleanExtra("fromPerfil",false)) {
            arrayContent = (SubServico) getIntent().getSerializableExtra("objecto");
            valor = arrayContent.getPreco();
            titulo.setText(arrayContent.getTitulo());
            tituloServi = arrayContent.getTitulo();
        }else {
            valor = "";
            titulo.setText(getIntent().getStringExtra("nameTitulo"));
            tituloServi = getIntent().getStringExtra("nameTitulo");
        }
        Util.setFont(getBaseContext(),titulo,"dax.ttf");

        // The stored user supplies the id used for revenue tracking after a successful activation.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();

        gruposes = new ArrayList<>();
        // Builds one placeholder slot per service parameter from that parameter's title, so three
        // params give three "Adicionar" slots. From the profile there is a single slot built with
        // Param_1.
        if(!getIntent().getBooleanExtra("fromPerfil",false)){
            for (int i = 0; i < arrayContent.getParams().size(); i++) {
                gruposes.add(new Grupos("Adicionar",
                        R.drawable.new_grupadd,
                        false,
                        arrayContent.getParams().get(i).getTitulo()));
            }
        }else {
            gruposes.add(new Grupos("Adicionar",
                    R.drawable.new_grupadd,
                    false,
                    "Param_1"));
        }


        recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        // Three slots per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapterGrupo = new AdapterGrupo(getBaseContext(),gruposes);
        recyclerView.setAdapter(adapterGrupo);

        acao();

    }

    private void acao(){
        findViewById(R.id.enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Send();
            }
        });
    }

    private static void Send(){
        idServico ="";
        ArrayList<Grupos> occurrencias = new ArrayList<>();
        // Keeps only slots whose stado flag is set and whose existentes flag is not. If none
        // qualify, only the warning dialog is shown and nothing is sent.
        for (int i = 0; i < gruposes.size(); i++) {
            if(gruposes.get(i).isStado()) {
                if(!gruposes.get(i).isExistentes()) {
                    occurrencias.add(gruposes.get(i));
                }
            }
        }

        if(occurrencias.size() > 0){
            String linkactive = "";

            if(!context.getIntent().getBooleanExtra("fromPerfil",false)) {
                linkactive = "https://ucc.example/MDW_UCC/Api/ActivarServico/ALL/" + numero + "/";
            }else {
                linkactive = "https://ucc.example/MDW_UCC/Api/ActivarServico/AddMembro/" + numero + "/";
            }

            // Each pair is param name, "_s_", number, with pairs joined by "-p-". For example,
            // slots (P1, 111) and (P2, 222) give P1_s_111-p-P2_s_222, placed after the ALL or
            // AddMembro path and the subscriber number.
            for (int i = 0; i < occurrencias.size(); i++) {
                if(i == 0) {
                    linkactive += occurrencias.get(i).getParam_name() + "_s_" + occurrencias.get(i).getNumero();
                }else {
                    linkactive += "-p-" +occurrencias.get(i).getParam_name() + "_s_" + occurrencias.get(i).getNumero();
                }
            }

            // Appends the service id and the fixed 101 segment, and also keeps the id in
            // idServico. With number 900, id 7 and the pairs above, the path ends in
            // /900/P1_s_111-p-P2_s_222/7/101.
            if(!context.getIntent().getBooleanExtra("fromPerfil",false)) {
                linkactive += "/" + arrayContent.getId() + "/101";
                idServico = arrayContent.getId() + "";
            } else {
                linkactive += "/" + context.getIntent().getStringExtra("id") + "/101";
                idServico = context.getIntent().getStringExtra("id") + "";
            }

            Link = linkactive;
            confirmacao("Deseja continuar com a ativação ?",1);
        }else {
            DialogMenssage("Adicione um número antes de ativar");
        }
    }


    /**
     * Stores the slot, then asks the user. The slot is cleared only if the answer is Sim.
     */
    public static void removerItem(int position){
        listPosition = position;
        confirmacao("Deseja remover o número",0);
    }

    /**
     * opcao 0 resets the slot at listPosition to the same placeholder text, image and false flag
     * it was built with; any other value sends the request to Link. Não only cancels, leaving all
     * state untouched.
     */
    private static void confirmacao(String msg,final int opcao){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(msg);
        builder1.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(opcao == 0) {
                    gruposes.get(listPosition).setNumero("Adicionar");
                    gruposes.get(listPosition).setStado(false);
                    gruposes.get(listPosition).setImage(R.drawable.new_grupadd);
                    adapterGrupo.notifyDataSetChanged();
                }else {
                    EfectuarAtivacao(Link);
                }
                dialog.dismiss();
            }
        });

        builder1.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder1.show();
    }

    private void getListGrupo(final String link){
        final ProgressDialog dialog= ProgressDialog.show(context,"","Verificação do grupo ...", true);
        StringRequest request = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String strings) {
                dialog.dismiss();
                try {
                    byte[] bytes = strings.toString().getBytes("ISO-8859-1");
                    strings = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject( strings);

                    String[] memeberss = object.getString("membros").split(",");
                    if(object.getString("membros").length() > 0) {
                        for (int i = 0; i < memeberss.length; i++) {
                            if(gruposes.size()>i) {
                                gruposes.get(i).setImage(R.drawable.new_grup_checked);
                                gruposes.get(i).setExistentes(true);
                                gruposes.get(i).setStado(false);
                                gruposes.get(i).setNumero(memeberss[i]);
                            }
                        }
                        if(memeberss.length > 0) {
                            DialogMenssage2("O número " + numero + " já tem o serviço " + tituloServi + " ativado. Para adicionar mais membros ao grupo " + tituloServi + " aceda ao menu Perfil e adione o número ao grupo");
                        }
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                    recyclerView.setLayoutManager(gridLayoutManager);

                    adapterGrupo = new AdapterGrupo(getBaseContext(),gruposes);
                    recyclerView.setAdapter(adapterGrupo);
                }catch (Exception ex){
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                    recyclerView.setLayoutManager(gridLayoutManager);

                    adapterGrupo = new AdapterGrupo(getBaseContext(),gruposes);
                    recyclerView.setAdapter(adapterGrupo);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();


                GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                recyclerView.setLayoutManager(gridLayoutManager);

                adapterGrupo = new AdapterGrupo(getBaseContext(),gruposes);
                recyclerView.setAdapter(adapterGrupo);
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(1000000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(request);
    }

    private static void EfectuarAtivacao(final String link){
        // The progress dialog is dismissed in both the success and the error listener.
        final ProgressDialog dialog= ProgressDialog.show(context,"","A activar ...",true);
        StringRequest request= new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String strings) {
                dialog.dismiss();
                // Volley decodes the body as ISO-8859-1 when the response names no charset.
                // Turning it back into those bytes and decoding them as UTF-8 restores accented
                // text.
                try {
                    byte[] bytes = strings.toString().getBytes("ISO-8859-1");
                    strings = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                try{
                    JSONObject object= new JSONObject(strings);
                    // code 1 means success: the number is stored in Util.numeroAc, revenue is
                    // recorded with user id, price and service id, and the confirmation dialog
                    // leaves the screen. code 0 shows the server's descricao. Any other code, a
                    // missing field or unparsable JSON ends in the generic activation error.
                    if(object.getString("code").equalsIgnoreCase("1")){
                        Util.numeroAc = numero;
                        Util.gestaoReceita(utilizadorApp.getIduser(),valor,context,idServico);
                        DialogMenssageComfirm(object.getString("descricao"));
                    }else if(object.getString("code").equalsIgnoreCase("0")) {
                        DialogMenssage("" + object.getString("descricao"));
                    }else {
                        DialogMenssage("Erro de ativação");
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    DialogMenssage("Erro de ativação");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout shows a connection message; slots keep their state,
                // so the user can press send again.
                error.printStackTrace();
                dialog.dismiss();
                DialogMenssage("Erro de conexão ");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // With zero retries, Volley does not resend a timed-out activation by itself; the timeout
        // value comes from Util.timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(Util.timeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(request);

    }


    /**
     * The message is set as the title and the dialog cannot be cancelled, so OK, which returns to
     * the services screen, is the only way out.
     */
    private static void DialogMenssage2(String mensagem){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(mensagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // voltar ao ecra de servicos, limpando as activitys acima dele
                Intent intent = new Intent(context.getApplicationContext(), ServicoItenPlainView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog=builder.show();
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(context.getBaseContext(),messageText,"dax.ttf");
    }
    /**
     * A plain dismissible message. The font is applied after show() because the message TextView
     * exists only once the dialog has been shown.
     */
    private static void DialogMenssage(String mensagem){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mensagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog=builder.show();
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(context.getBaseContext(),messageText,"dax.ttf");
    }
    /**
     * Records which slot is being filled and opens InsertGrupNumber with request code 1, which
     * onActivityResult matches. The number comes back as the "result" extra.
     */
    public static void callActivite(int positon){
        listPosition=positon;
        Intent intent = new Intent(context,InsertGrupNumber.class);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // This local variable shadows the static numero, so the subscriber number is not
                // changed.
                String numero = data.getStringExtra("result");
                boolean exist = false;
                // Rejects a number already present in any slot, compared ignoring case. For
                // example, if slot 0 holds 111 and 111 is entered for slot 2, the Número Existente
                // message appears and nothing changes.
                for (int i = 0; i < gruposes.size(); i++) {
                    if(gruposes.get(i).getNumero().equalsIgnoreCase(numero)){
                        exist = true;
                        break;
                    }
                }

                // An accepted number marks the slot pending (stado true) with the confirm image,
                // which is what Send later picks up.
                if(!exist) {
                    gruposes.get(listPosition).setNumero(numero);
                    gruposes.get(listPosition).setImage(R.drawable.new_grupoconfirm);
                    gruposes.get(listPosition).setStado(true);
                    adapterGrupo.notifyDataSetChanged();
                }else {
                    DialogMenssage("Número Existente! ");
                }
            }
        }
    }


    private static void DialogMenssageComfirm(String mensagem){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mensagem);
        // Not cancelable, so the user must press OK, which leaves this screen.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // voltar ao ecra de servicos, limpando as activitys acima dele; vindo do perfil, voltar ao perfil
                Intent intent = new Intent(context.getApplicationContext(), ServicoItenPlainView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if(context.getIntent().getBooleanExtra("fromPerfil",false)) context.finish(); else context.startActivity(intent);
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog=builder.show();
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(context.getBaseContext(),messageText,"dax.ttf");
    }
}
