/*
 * Keeps the app's local SQLite store: one user profile, saved cards, and product numbers with a
 * type and a principal flag. Every method opens its own handle from the helper, does its reads or
 * writes and closes the handle, so callers need no open or close order. Read methods take columns
 * by index, so the column order in the CREATE statements must stay in step with the cursor
 * indices. On a version increase, onUpgrade drops the produtos, cartao and utilizadorInfo tables
 * and rebuilds them, so cards, products and the profile are lost.
 */
package com.cytetec.myunitel.BDSqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Object.UtilizadorApp;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes three tables.
     */
    private static final int dataBaseVersion =12;
    private static final String dataBaseName="myUnitel";
    public DatabaseHandler( Context context) {
        super(context, dataBaseName, null, dataBaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql6 =
                "CREATE TABLE produtos" +
                        " (id INTEGER PRIMARY KEY AUTOINCREMENT, tipo TEXT, numero TEXT, isPrincipal TEXT)";
        db.execSQL(sql6);

        String sql7 =
                "CREATE TABLE cartao" +
                        " (id INTEGER PRIMARY KEY AUTOINCREMENT, descricao TEXT, numero TEXT, " +
                        "mes TEXT, ano TEXT)";
        db.execSQL(sql7);


        // IF NOT EXISTS is needed because onUpgrade does not drop utilizador. A plain CREATE would
        // throw when onCreate is called again from onUpgrade.
        String UTILIZADOR =
                "CREATE TABLE IF NOT EXISTS utilizador" +
                        " (iduser TEXT)";
        db.execSQL(UTILIZADOR);

        String sql8 =
                "CREATE TABLE utilizadorInfo" +
                        " (iduser TEXT,contacto TEXT,email TEXT,sexo TEXT,dt_nas TEXT," +
                        "nome TEXT,foto TEXT, numero_gestao_tv TEXT,numero_login TEXT)";

        db.execSQL(sql8);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The three tables are dropped before onCreate runs, so its plain CREATE statements do not
        // collide with existing tables.
        db.execSQL("DROP TABLE IF EXISTS produtos");
        db.execSQL("DROP TABLE IF EXISTS cartao");
        db.execSQL("DROP TABLE IF EXISTS utilizadorInfo");
        onCreate(db);
    }

    public void insertNewUser(UtilizadorApp utilizadorApp){
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every profile row except those whose iduser is "-1" before inserting, so
        // normally one profile remains.
        db.delete("utilizadorInfo","iduser!=?",new String[]{"-1"});
        ContentValues values = new ContentValues();
        // Concatenating with "" stores a null field as the text "null" rather than as SQL NULL.
        values.put("iduser",""+utilizadorApp.getIduser());
        values.put("contacto",""+utilizadorApp.getContacto());
        values.put("email",""+utilizadorApp.getEmail());
        values.put("sexo",""+utilizadorApp.getSexo());
        values.put("dt_nas",""+utilizadorApp.getDt_nas());
        values.put("nome",""+utilizadorApp.getNome());
        values.put("foto",""+utilizadorApp.getFoto());
        values.put("numero_gestao_tv",""+utilizadorApp.getNumero_gestao_tv());
        values.put("numero_login",""+utilizadorApp.getNumero_login());

        db.insert("utilizadorInfo", null, values);
        db.close();
    }



    /**
     * Each row overwrites the same object, so the last row read wins. An empty table returns a new
     * UtilizadorApp with no fields set. Indices 0–8 follow the utilizadorInfo column order.
     */
    public UtilizadorApp getUser(){
        UtilizadorApp utilizadorApp = new UtilizadorApp();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM utilizadorInfo", null);
        if (cursor.moveToFirst()) {
            do {
                utilizadorApp.setIduser(cursor.getString(0));
                utilizadorApp.setContacto(cursor.getString(1));
                utilizadorApp.setEmail(cursor.getString(2));
                utilizadorApp.setSexo(cursor.getString(3));
                utilizadorApp.setDt_nas(cursor.getString(4));
                utilizadorApp.setNome(cursor.getString(5));
                utilizadorApp.setFoto(cursor.getString(6));
                utilizadorApp.setNumero_gestao_tv(cursor.getString(7));
                utilizadorApp.setNumero_login(cursor.getString(8));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return utilizadorApp;
    }

    public void insertNewCard(String descricao,String numero,String mes,String ano){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("descricao",descricao);
        values.put("numero",numero);
        values.put("mes",mes);
        values.put("ano",ano);
        db.insert("cartao", null, values);
        db.close();
    }

    public void updateCard(MyCards cards){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("descricao",cards.getDescricao());
        values.put("numero",cards.getNumero());
        values.put("mes",cards.getMes());
        values.put("ano",cards.getAno());
        // The id is joined directly into the where clause. If no row has that id, nothing changes.
        db.update("cartao",values, "id="+cards.getId(),null);
        db.close();
    }
    public int getCountCard(){
        int size;
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is only counted and is closed before the database is.
        Cursor cursor = db.rawQuery("SELECT * FROM cartao", null);
        size = cursor.getCount();
        cursor.close();
        db.close();
        return size;
    }

    /**
     * Returns iduser from the last row of utilizador, or "" when the table is empty.
     */
    public String getUsetInfo(){
        String iduser="";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM utilizador", null);
        if (cursor.moveToFirst()) {
            do {
                iduser = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return iduser;
    }

    public ArrayList<MyCards> getListCard(){
        ArrayList<MyCards> cards = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM cartao";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Columns 0–4 are id, descricao, numero, mes and ano, in table order. An empty
                // table gives an empty list.
                cards.add(new MyCards(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return cards;
    }

    public void deleteCard(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("cartao","id=?",new String[]{id});
        db.close();
    }


    public void insertProduto(String numero, String tipo, String isPrincipal){
        // numero and tipo are parallel comma lists, and each index becomes one row sharing
        // isPrincipal. For example, "111,222" with "A,B" inserts (A,111) and (B,222). If tipo has
        // fewer parts, t[i] throws after the earlier rows are already stored.
        String[] n = numero.split(",");
        String[] t = tipo.split(",");
        for (int i = 0; i < n.length; i++) {
            // The database is opened and closed once per row, so each insert stands alone with no
            // shared transaction.
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("tipo",t[i]);
            values.put("numero",n[i]);
            values.put("isPrincipal",isPrincipal);
            db.insert("produtos", null, values);
            db.close();
        }
    }


    public void insertProdutoIten(String numero, String tipo, String isPrincipal){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("tipo",tipo);
        values.put("numero",numero);
        values.put("isPrincipal",isPrincipal);
        db.insert("produtos", null, values);
        db.close();

    }

    public HashMap<String,String> getProdutos(){
        // LinkedHashMap keeps the keys in the order the rows were read.
        HashMap<String,String> produtos = new java.util.LinkedHashMap<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM produtos";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Maps numero to isPrincipal in row order; duplicate numbers keep the last row read.
                produtos.put(cursor.getString(2),cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return produtos;
    }


    public ArrayList<String> getTiposProdutos(){
        ArrayList<String> produtos = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM produtos";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is tipo. Repeated types are all kept, one entry per row.
                produtos.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return produtos;
    }

    public int procurarProduto(String numero){
        int size;
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns how many rows share the number, 0 when absent.
        Cursor cursor = db.rawQuery("SELECT * FROM produtos WHERE numero=?", new String[]{String.valueOf(numero)});
        size = cursor.getCount();
        cursor.close();
        db.close();
        return size;
    }

    public void delectIten(String numero){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that number. It does nothing if none match.
        db.delete("produtos","numero=?",new String[]{numero});
        db.close();
    }


    public void delectAllProduto(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all products except rows whose numero is exactly "All".
        db.delete("produtos","numero!=?",new String[]{"All"});
        db.close();
    }


    public void delectAllUser(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears both user tables except rows whose iduser is exactly "All".
        db.delete("utilizador","iduser!=?",new String[]{"All"});
        db.delete("utilizadorInfo","iduser!=?",new String[]{"All"});
        db.close();
    }


}
