/*
 * Carries one hotel's identity, contacts, location, photos, promotion and a sixteen-value price
 * grid of four occupancies by four board codes. Most fields are plain storage. The one computed
 * value is prix, which calculatePrixMin derives from the grid; it matches the grid only if that
 * method is called after the price setters, and again after any of them changes. email, site, the
 * phones, the fax, typeHotel, idRegion and idPays are write-only here.
 */
package com.dalbetec.object;

/**
 * One hotel as read from the web services, with a price for each occupancy (single to quadruple)
 * and each board code (lpd, dp, pc, ai). A price of 0 means no price for that combination.
 */
public class Hotel {

	private int id;
	private String nom;
	private String description;
	/**
	 * Star count as given; no range is enforced.
	 */
	private int nbEtoile;
	private String adresse;
	private String email;
	private String site;
	/**
	 * Three phone slots and one fax, each written by its own setter with no getter here, and null
	 * until set.
	 */
	private String tel1, tel2, tel3;
	private String fax1;
	private String link;
	private int typeHotel;
	/**
	 * Degrees, 0.0 until set, which can't be told apart here from a real position at 0,0.
	 */
	private double latitude;
	private double longitude;
	private String region;
	private int idRegion;
	private String pays;
	private int idPays;
	/**
	 * Stores the caller's array itself; null until setPhotos is called.
	 */
	private String[] photos;
	private String gratuites;
	private String reductions;
	private String couverture;
	/**
	 * couverture and gallery are stored as given, with no format checked here.
	 */
	private String gallery;
	/**
	 * Minimum price shown in the lists, in whole dinars; 0 or less means "on request".
	 */
	private int prix;
	/**
	 * The grid fields are named occupancy_board. The explicit 0 matches Java's default and marks
	 * every combination as unpriced until it is set.
	 */
	private double single_lpd = 0;
	private double double_lpd = 0;
	private double triple_lpd = 0;
	private double quadruple_lpd = 0;
	private double single_dp = 0;
	private double double_dp = 0;
	private double triple_dp = 0;
	private double quadruple_dp = 0;
	private double single_pc = 0;
	private double double_pc = 0;
	private double triple_pc = 0;
	private double quadruple_pc = 0;
	private double single_ai = 0;
	private double double_ai = 0;
	private double triple_ai = 0;
	private double quadruple_ai = 0;
	/**
	 * Null until setPromotion is called. Nothing here ties it to enPromo, so the two can disagree
	 * unless the caller sets both.
	 */
	private PromoHotel promotion;
	private boolean enPromo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNbEtoile() {
		return nbEtoile;
	}

	public void setNbEtoile(int nbEtoile) {
		this.nbEtoile = nbEtoile;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public void setTel3(String tel3) {
		this.tel3 = tel3;
	}

	public void setFax1(String fax1) {
		this.fax1 = fax1;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTypeHotel(int typeHotel) {
		this.typeHotel = typeHotel;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setIdRegion(int idRegion) {
		this.idRegion = idRegion;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public void setIdPays(int idPays) {
		this.idPays = idPays;
	}

	public String[] getPhotos() {
		return photos;
	}

	public void setPhotos(String[] photos) {
		this.photos = photos;
	}

	public String getGratuites() {
		return gratuites;
	}

	public void setGratuites(String gratuites) {
		this.gratuites = gratuites;
	}

	public String getReductions() {
		return reductions;
	}

	public void setReductions(String reductions) {
		this.reductions = reductions;
	}

	public String getCouverture() {
		return couverture;
	}

	public void setCouverture(String couverture) {
		this.couverture = couverture;
	}

	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public int getPrix() {
		return prix;
	}

	/**
	 * calculatePrixMin overwrites this, so a value set here is lost on the next call to it.
	 */
	public void setPrix(int prix) {
		this.prix = prix;
	}

	public double getSingle_lpd() {
		return single_lpd;
	}

	/**
	 * Each price setter only stores its value; prix stays stale until calculatePrixMin runs again.
	 */
	public void setSingle_lpd(double single_lpd) {
		this.single_lpd = single_lpd;
	}

	public double getDouble_lpd() {
		return double_lpd;
	}

	public void setDouble_lpd(double double_lpd) {
		this.double_lpd = double_lpd;
	}

	public double getTriple_lpd() {
		return triple_lpd;
	}

	public void setTriple_lpd(double triple_lpd) {
		this.triple_lpd = triple_lpd;
	}

	public double getQuadruple_lpd() {
		return quadruple_lpd;
	}

	public void setQuadruple_lpd(double quadruple_lpd) {
		this.quadruple_lpd = quadruple_lpd;
	}

	public double getSingle_dp() {
		return single_dp;
	}

	public void setSingle_dp(double single_dp) {
		this.single_dp = single_dp;
	}

	public double getDouble_dp() {
		return double_dp;
	}

	public void setDouble_dp(double double_dp) {
		this.double_dp = double_dp;
	}

	public double getTriple_dp() {
		return triple_dp;
	}

	public void setTriple_dp(double triple_dp) {
		this.triple_dp = triple_dp;
	}

	public double getQuadruple_dp() {
		return quadruple_dp;
	}

	public void setQuadruple_dp(double quadruple_dp) {
		this.quadruple_dp = quadruple_dp;
	}

	public double getSingle_pc() {
		return single_pc;
	}

	public void setSingle_pc(double single_pc) {
		this.single_pc = single_pc;
	}

	public double getDouble_pc() {
		return double_pc;
	}

	public void setDouble_pc(double double_pc) {
		this.double_pc = double_pc;
	}

	public double getTriple_pc() {
		return triple_pc;
	}

	public void setTriple_pc(double triple_pc) {
		this.triple_pc = triple_pc;
	}

	public double getQuadruple_pc() {
		return quadruple_pc;
	}

	public void setQuadruple_pc(double quadruple_pc) {
		this.quadruple_pc = quadruple_pc;
	}

	public double getSingle_ai() {
		return single_ai;
	}

	public void setSingle_ai(double single_ai) {
		this.single_ai = single_ai;
	}

	public double getDouble_ai() {
		return double_ai;
	}

	public void setDouble_ai(double double_ai) {
		this.double_ai = double_ai;
	}

	public double getTriple_ai() {
		return triple_ai;
	}

	public void setTriple_ai(double triple_ai) {
		this.triple_ai = triple_ai;
	}

	public double getQuadruple_ai() {
		return quadruple_ai;
	}

	public void setQuadruple_ai(double quadruple_ai) {
		this.quadruple_ai = quadruple_ai;
	}

	public PromoHotel getPromotion() {
		return promotion;
	}

	public void setPromotion(PromoHotel promotion) {
		this.promotion = promotion;
	}

	public boolean isEnPromo() {
		return enPromo;
	}

	/**
	 * Sets the flag only; prix and promotion are left as they are.
	 */
	public void setEnPromo(boolean enPromo) {
		this.enPromo = enPromo;
	}

	/**
	 * Works out the minimum price from the grid, as PromoHotel.calculatePrixMinPromo does: the
	 * double DP price when there is one, otherwise the lowest positive price, 0 when there is none.
	 * The result is kept in prix, truncated to whole dinars like the "prix" that the hotels web
	 * service sends. Call it after the sixteen price setters.
	 */
	public void calculatePrixMin() {
		double prixMin;
		// Double half board wins whenever it is positive, even if another price is lower: with
		// double_dp 120 and single_lpd 80, prix becomes 120.
		if (double_dp > 0)
			prixMin = double_dp;
		else {
			// The order of the entries does not change the result, since the loop keeps only the
			// smallest positive value.
			double[] listPrix = new double[]{single_ai, single_dp, single_lpd, single_pc,
					double_ai, double_dp, double_lpd, double_pc,
					triple_ai, triple_dp, triple_lpd, triple_pc,
					quadruple_ai, quadruple_dp, quadruple_lpd, quadruple_pc};
			// 0 also means "no price found yet", so the first positive value always replaces it.
			prixMin = 0;
			for (int i = 0; i < listPrix.length; i++) {
				// Zero and negative entries are skipped. With only single_ai 95.5 and triple_pc
				// 70.9 set, prixMin ends at 70.9.
				if (listPrix[i] > 0 && (prixMin == 0 || listPrix[i] < prixMin))
					prixMin = listPrix[i];
			}
		}
		// The cast truncates toward zero, so 70.9 becomes 70, and a grid with no positive price
		// gives 0.
		prix = (int) prixMin;
	}
}
